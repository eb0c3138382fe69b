/*
 * Presents a PressDocument through the Issue interface. Only the cid, id, name, title and library
 * item come from the wrapped document; every URL, the date, the date string and the version are
 * fixed empty strings, the epoch date or zero, and both URL-presence checks report false.
 * PressDocument creates one lazily through its issueInfo property.
 */
package app.document.item;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;

import app.issue.download.LibraryItem;
import app.issue.layout.Issue;
import app.util.ServiceLocatorHelper;

import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class DocumentInfo extends Issue {
    public final PressDocument document;

    public DocumentInfo(PressDocument document) {
        Objects.requireNonNull(document, "document");
        this.document = document;
    }

    @Override
    public String getPageUrl(Service service, int i) {
        return "";
    }

    @Override
    public String formatDate(String str, Locale locale) {
        return "";
    }

    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public String buildPageUrl(Service service, int i, int j) {
        return "";
    }

    @Override
    public String getImageUrl(int i) {
        return "";
    }

    @Override
    public String getCid() {
        // Delegates to PressDocument.getCid, so a document whose JSON failed to parse throws here
        // too.
        return this.document.getCid();
    }

    @Override
    public Date getDate() {
        return new Date(0);
    }

    @Override
    public String getDateString() {
        return "";
    }

    @Override
    public String getId() {
        // Builds the same value as PressDocument.getIssueId: the "doc_id_" builder followed by the
        // document's numeric id, so both ids match for one document.
        StringBuilder builder = ServiceLocatorHelper.newBuilder("doc_id_");
        Document doc = this.document.document;
        if (doc == null) {
            throw new kotlin.UninitializedPropertyAccessException("lateinit property document has not been initialized");
        }
        return builder.append(String.valueOf(doc.getId())).toString();
    }

    @Override
    public LibraryItem getLibraryItem() {
        return this.document;
    }

    @Override
    public String getName() {
        // Name and title both return the document's title.
        return this.document.getTitle();
    }

    @Override
    public String getTitle() {
        return this.document.getTitle();
    }

    @Override
    public String getThumbnailUrl(int i) {
        return "";
    }

    @Override
    public boolean hasImageUrl() {
        return false;
    }

    @Override
    public boolean hasThumbUrl() {
        return false;
    }
}
