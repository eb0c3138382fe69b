/*
 * Request for one PDF page rendered at a scaled size. It carries the document source, the page and
 * two fit flags, and fitBoth wins over fitHeight.
 */
package app.pdf.glide.scaled;

import app.issue.layout.IssuePage;
import app.pageslider.filter.ImageLoader;

public class PdfPageScaledModel {

    /**
     * Supplies the PdfDocument for a page number when the fetcher renders.
     */
    public final ImageLoader documentProvider;
    public final IssuePage pageSource;
    public final boolean fitBoth;
    public final boolean fitHeight;

    public PdfPageScaledModel(ImageLoader documentProvider, IssuePage pageSource,
                              boolean fitBoth, boolean fitHeight) {
        this.documentProvider = documentProvider;
        this.pageSource = pageSource;
        this.fitBoth = fitBoth;
        // Example: passing true for both flags stores fitBoth true and fitHeight false, so the
        // fetcher never applies both branches.
        this.fitHeight = fitHeight && !fitBoth;
    }

    /**
     * Models are equal when the pages share a page number, both pages belong to issues with equal
     * ids, and both flags match. The document provider takes no part in this.
     */
    @Override public boolean equals(Object o) {
        if (!(o instanceof PdfPageScaledModel))
            return false;
        PdfPageScaledModel other = (PdfPageScaledModel) o;
        IssuePage otherPage = other.pageSource;
        // same page number of the same issue
        boolean samePage = otherPage != null
            && pageSource.pageNumber == otherPage.pageNumber
            && pageSource.issue != null
            && otherPage.issue != null
            && pageSource.issue.getIssueId().equals(otherPage.issue.getIssueId());
        return samePage &&
            fitBoth == other.fitBoth &&
            fitHeight == other.fitHeight;
    }

    @Override public int hashCode() {
        int result = 17;
        result = 31 * result + pageSource.hashCode();
        result = 31 * result + 2;
        result = 31 * result + (fitBoth ? 1 : 0);
        result = 31 * result + (fitHeight ? 1 : 0);
        result = 31 * result + documentProvider.hashCode();
        return result;
    }

}
