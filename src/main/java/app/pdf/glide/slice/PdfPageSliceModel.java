/*
 * Request for a rectangular slice of a PDF page. It holds the document source and the page info
 * whose rect, frame and id the slice loader and fetcher read.
 */
package app.pdf.glide.slice;

import app.issue.layout.PageInfo;
import app.pageslider.filter.ImageLoader;

public class PdfPageSliceModel {

    public final ImageLoader documentProvider;
    public final PageInfo renderRequest;

    public PdfPageSliceModel(ImageLoader documentProvider, PageInfo renderRequest) {
        this.documentProvider = documentProvider;
        this.renderRequest = renderRequest;
    }

}
