/*
 * Turns one format page into an IssuePage whose number, name and section name all derive from the
 * page number, with zoom scales fixed at 50 and bounds spanning the page's width and height from
 * the origin.
 */
package app.document.item;

import java.util.Objects;

import com.evsanor.pressreader.android.publications.model.Document;

import app.issue.layout.IssuePage;
import app.issue.layout.PageRect;

public final class PageItem extends IssuePage {
    public final Document.Format.Page page;

    public PageItem(Document.Format.Page data) {
        Objects.requireNonNull(data, "data");
        this.page = data;
        Integer valueOf = Integer.valueOf(data.getPageNumber());
        this.pageNumber = valueOf.intValue();
        this.pageName = String.valueOf(valueOf);
        this.sectionName = String.valueOf(valueOf);
        this.zoomScales = new int[]{50, 50};
        this.bounds = new PageRect(0, 0, this.page.getWidth(), this.page.getHeight());
    }
}
