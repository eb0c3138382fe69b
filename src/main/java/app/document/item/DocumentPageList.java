/*
 * Lays out a PressDocument as an IssueLayout with no areas, area names or page sets. Its only
 * content is the page list that loadPages fills from a single chosen format.
 * PressDocument.PageListLoader constructs it, calls loadPages on the computation scheduler and
 * caches the result in the document's issueContent. Each page becomes a PageItem linked back to
 * both the document and this layout.
 */
package app.document.item;

import com.evsanor.pressreader.android.publications.model.Document;

import app.comments.IssuePages;
import app.issue.download.LibraryItem;
import app.issue.layout.Article;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class DocumentPageList extends IssueLayout {
    public final PressDocument document;

    public DocumentPageList(PressDocument document) {
        Objects.requireNonNull(document, "document");
        this.document = document;
    }

    @Override
    public int areaCount() {
        return 0;
    }

    @Override
    public List<String> getAreaNames() {
        return new ArrayList();
    }

    @Override
    public List<Article> getAreas() {
        return new ArrayList();
    }

    @Override
    public List<Article> loadAreas() {
        return new ArrayList();
    }

    @Override
    public List<String> getAreaNamesPage(int i) {
        return new ArrayList();
    }

    @Override
    public LibraryItem getIssue() {
        return this.document;
    }

    @Override
    public List<IssuePages> getPageSets() {
        return new ArrayList();
    }

    @Override
    public boolean hasAreas() {
        return false;
    }

    @Override
    public boolean hasAreasCompat() {
        return false;
    }

    @Override
    public boolean isRightToLeft() {
        return this.document.isRightToLeft();
    }

    public void loadPages() {
        // Replaces any earlier list, so a repeated call rebuilds the pages rather than appending
        // duplicates.
        this.pages = new ArrayList();
        Document doc = this.document.document;
        Document.Format format = null;
        if (doc == null) {
            throw new kotlin.UninitializedPropertyAccessException("lateinit property document has not been initialized");
        }
        Iterable<Document.Format> formats = doc.getFormats();
        if (formats != null) {
            // first format whose page list is not known to be empty
            for (Document.Format candidate : formats) {
                List<Document.Format.Page> candidatePages;
                // Only a format with an empty page list is skipped. A null format, or one with
                // null pages, is still chosen and then yields no pages. For formats [A with 0
                // pages, B with 3 pages], B is chosen and three PageItems result.
                if (candidate == null || (candidatePages = candidate.getPages()) == null || candidatePages.size() != 0) {
                    format = candidate;
                    break;
                }
            }
        }
        if (format != null) {
            Iterable<Document.Format.Page> pages = format.getPages();
            if (pages != null) {
                for (Document.Format.Page page : pages) {
                    // Null entries are skipped, so this list can be shorter than
                    // PressDocument.getPageCount, which counts them.
                    if (page != null) {
                        List<IssuePage> list = this.pages;
                        PressDocument pressDocument = this.document;
                        PageItem pageItem = new PageItem(page);
                        pageItem.issue = pressDocument;
                        pageItem.layout = this;
                        list.add(pageItem);
                    }
                }
            }
        }
    }

    @Override
    public IssuePages findPageSet(Set<Integer> set) {
        return null;
    }
}
