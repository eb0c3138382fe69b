/*
 * Models one book as a serializable value that can also stand in wherever an IssueDetails is
 * expected. Equality, hashing and the text form all cover the same 22 data fields and leave out
 * cid and expungeVersion. getPreviewUrl builds an address from the latest value of the shared
 * ConfigLoader subject plus the cover path. Every issue-specific query answers with a fixed
 * default (false, null or 0), so callers treating a book as an issue see no date, schedule,
 * version, service name or supplements.
 */
package app.books;

import app.comments.ConfigLoader;
import app.dialog.IssueDetails;

import io.reactivex.subjects.BehaviorSubject;

import java.util.Objects;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Being final, the instanceof check in equals cannot match a subclass, which keeps equals
 * symmetric.
 */
public final class Book implements Serializable, IssueDetails {

    public final String title = null;
    public final String code = null;
    public final String language = null;
    public final String subtitle = null;
    public final String description = null;
    public final Integer pageCount = null;
    public final Date publicationDate = null;
    public final String contentNotes = null;
    public final BookContent content = null;
    public final BookContent preview = null;
    public final BookCover cover = null;
    public final BookDetail publisher = null;
    public final BookDetail productForm = null;
    public final BookDetail productFormDetail = null;
    public final List<Object> series = null;
    public final BookIdentifier familyIdentifier = null;
    public final List<BookContributor> contributors = null;
    public final List<BookGenre> genres = null;
    public final List<BookIdentifier> identifiers = null;
    public final List<BookDetail> editions = null;
    public final List<Object> relatedProducts = null;
    public final List<Object> awards = null;
    /**
     * Exposed through getCid and getExpungeVersion but not compared, hashed or printed, so two
     * books differing only here are equal.
     */
    public final String expungeVersion;
    public final String cid;

    /**
     * Only cid and expungeVersion are assigned here; every other field keeps the value it was
     * declared with.
     */
    public Book() {
        expungeVersion = "";
        cid = "";
    }

    /**
     * Returns true at once for the same instance. Otherwise it requires another Book whose 22 data
     * fields all match under Objects.equals, where two nulls count as equal and one null against a
     * value does not. Any field added to this comparison must also be added to hashCode in the
     * same way, or equal books could hash differently.
     */
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Book) {
                Book that = (Book) other;
                if (Objects.equals(this.title, that.title) && Objects.equals(this.code, that.code) && Objects.equals(this.language, that.language) && Objects.equals(this.subtitle, that.subtitle) && Objects.equals(this.description, that.description) && Objects.equals(this.pageCount, that.pageCount) && Objects.equals(this.publicationDate, that.publicationDate) && Objects.equals(this.contentNotes, that.contentNotes) && Objects.equals(this.content, that.content) && Objects.equals(this.preview, that.preview) && Objects.equals(this.cover, that.cover) && Objects.equals(this.publisher, that.publisher) && Objects.equals(this.productForm, that.productForm) && Objects.equals(this.productFormDetail, that.productFormDetail) && Objects.equals(this.series, that.series) && Objects.equals(this.familyIdentifier, that.familyIdentifier) && Objects.equals(this.contributors, that.contributors) && Objects.equals(this.genres, that.genres) && Objects.equals(this.identifiers, that.identifiers) && Objects.equals(this.editions, that.editions) && Objects.equals(this.relatedProducts, that.relatedProducts) && Objects.equals(this.awards, that.awards)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }

    /**
     * Passes cid straight through to satisfy IssueDetails.
     */
    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    // Preview URL is the configured prefix followed by the cover path
    @Override
    public String getPreviewUrl() {
        BookCover bookCover = this.cover;
        String url = null;
        // A missing cover or a cover without a url gives null, so callers must expect no preview.
        if ((bookCover != null ? bookCover.url : null) != null) {
            StringBuilder sb = new StringBuilder();
            // Reads the configuration from the shared subject on each call, so the prefix follows
            // whatever value was last emitted.
            BehaviorSubject<ConfigLoader> configSubject = ConfigLoader.getConfigSubject();
            // Throws NullPointerException with this message if the subject itself is absent.
            Objects.requireNonNull(configSubject, "SmartFlowConfig.getInstance()");
            // A BehaviorSubject gives its latest value, or null if nothing has been emitted yet.
            ConfigLoader configLoader = configSubject.getValue();
            if (configLoader != null) {
                url = configLoader.name;
            }
            // The prefix and path are joined with no separator, so a prefix P/ and a path a.jpg
            // give P/a.jpg. If no config value was present, url is still null here, and
            // StringBuilder appends the text "null" in front of the path.
            url = sb.append(url).append(this.cover.url).toString();
        }
        return url;
    }

    @Override
    public String getTitle() {
        return this.title;
    }

    /**
     * Folds the same 22 fields as equals, in declaration order, with the usual multiply-by-31
     * scheme and 0 for each null. With every field null the result is 0. Reordering or dropping a
     * line changes every hash and can break the match with equals. Int overflow simply wraps
     * around.
     */
    public final int hashCode() {
        String title = this.title;
        // The first field's hash is multiplied by 31 before the next one is added. A title hash of
        // 2 with all other fields null therefore ends as 2 multiplied by 31 twenty-one times.
        int result = (title != null ? title.hashCode() : 0) * 31;
        String code = this.code;
        result = (result + (code != null ? code.hashCode() : 0)) * 31;
        String language = this.language;
        result = (result + (language != null ? language.hashCode() : 0)) * 31;
        String subtitle = this.subtitle;
        result = (result + (subtitle != null ? subtitle.hashCode() : 0)) * 31;
        String description = this.description;
        result = (result + (description != null ? description.hashCode() : 0)) * 31;
        Integer pageCount = this.pageCount;
        result = (result + (pageCount != null ? pageCount.hashCode() : 0)) * 31;
        Date publicationDate = this.publicationDate;
        result = (result + (publicationDate != null ? publicationDate.hashCode() : 0)) * 31;
        String contentNotes = this.contentNotes;
        result = (result + (contentNotes != null ? contentNotes.hashCode() : 0)) * 31;
        BookContent content = this.content;
        result = (result + (content != null ? content.hashCode() : 0)) * 31;
        BookContent preview = this.preview;
        result = (result + (preview != null ? preview.hashCode() : 0)) * 31;
        BookCover cover = this.cover;
        result = (result + (cover != null ? cover.hashCode() : 0)) * 31;
        BookDetail publisher = this.publisher;
        result = (result + (publisher != null ? publisher.hashCode() : 0)) * 31;
        BookDetail productForm = this.productForm;
        result = (result + (productForm != null ? productForm.hashCode() : 0)) * 31;
        BookDetail productFormDetail = this.productFormDetail;
        result = (result + (productFormDetail != null ? productFormDetail.hashCode() : 0)) * 31;
        List<Object> series = this.series;
        result = (result + (series != null ? series.hashCode() : 0)) * 31;
        BookIdentifier familyIdentifier = this.familyIdentifier;
        result = (result + (familyIdentifier != null ? familyIdentifier.hashCode() : 0)) * 31;
        List<BookContributor> contributors = this.contributors;
        result = (result + (contributors != null ? contributors.hashCode() : 0)) * 31;
        List<BookGenre> genres = this.genres;
        result = (result + (genres != null ? genres.hashCode() : 0)) * 31;
        List<BookIdentifier> identifiers = this.identifiers;
        result = (result + (identifiers != null ? identifiers.hashCode() : 0)) * 31;
        List<BookDetail> editions = this.editions;
        result = (result + (editions != null ? editions.hashCode() : 0)) * 31;
        List<Object> relatedProducts = this.relatedProducts;
        result = (result + (relatedProducts != null ? relatedProducts.hashCode() : 0)) * 31;
        List<Object> awards = this.awards;
        // The last field is added without a further multiply, which closes the fold.
        return result + (awards != null ? awards.hashCode() : 0);
    }

    /**
     * Prints the 22 data fields in declaration order, and null values appear as the text null. cid
     * and expungeVersion are not shown.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder("Book(title=");
        sb.append(this.title);
        sb.append(", code=");
        sb.append(this.code);
        sb.append(", language=");
        sb.append(this.language);
        sb.append(", subtitle=");
        sb.append(this.subtitle);
        sb.append(", description=");
        sb.append(this.description);
        sb.append(", pageCount=");
        sb.append(this.pageCount);
        sb.append(", publicationDate=");
        sb.append(this.publicationDate);
        sb.append(", contentNotes=");
        sb.append(this.contentNotes);
        sb.append(", content=");
        sb.append(this.content);
        sb.append(", preview=");
        sb.append(this.preview);
        sb.append(", cover=");
        sb.append(this.cover);
        sb.append(", publisher=");
        sb.append(this.publisher);
        sb.append(", productForm=");
        sb.append(this.productForm);
        sb.append(", productFormDetail=");
        sb.append(this.productFormDetail);
        sb.append(", series=");
        sb.append(this.series);
        sb.append(", familyIdentifier=");
        sb.append(this.familyIdentifier);
        sb.append(", contributors=");
        sb.append(this.contributors);
        sb.append(", genres=");
        sb.append(this.genres);
        sb.append(", identifiers=");
        sb.append(this.identifiers);
        sb.append(", editions=");
        sb.append(this.editions);
        sb.append(", relatedProducts=");
        sb.append(this.relatedProducts);
        sb.append(", awards=");
        sb.append(this.awards);
        sb.append(")");
        return sb.toString();
    }

    /**
     * From here down, each IssueDetails method returns a constant and never reads the book's
     * fields.
     */
    @Override
    public boolean isFree() {
        return false;
    }

    @Override
    public boolean isRadioSupported() {
        return false;
    }

    @Override
    public boolean hasSupplements() {
        return false;
    }

    @Override
    public Date getIssueDate() {
        return null;
    }

    @Override
    public String getSchedule() {
        return null;
    }

    @Override
    public boolean getEnableSmart() {
        return false;
    }

    @Override
    public int getIssueVersion() {
        return 0;
    }

    @Override
    public String getServiceName() {
        return null;
    }
}
