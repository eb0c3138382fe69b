/*
 * Glide fetcher that renders one PDF page into a bitmap sized from the issue's thumbnail
 * dimensions, scales it, crops it, and hands Glide PNG bytes as an InputStream. The constructor
 * fixes the target size, using the page bounds when Glide passes no positive width. loadData
 * derives zoom factors and picks the scaled and crop sizes from the model's fit flags. It reports
 * failure when no document is available or rendering fails.
 */
package app.pdf.glide.scaled;

import android.graphics.Bitmap;

import ep.odyssey.PdfDocument;

import app.issue.download.LibraryItem;
import app.issue.layout.IssuePage;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class PdfPageScaledFetcher implements DataFetcher<InputStream> {

    public final PdfPageScaledModel model;
    public final int width;
    public final int height;

    /**
     * A non-positive width makes both dimensions come from the page bounds, even when the height
     * passed in was positive.
     */
    public PdfPageScaledFetcher(PdfPageScaledModel model, int width, int height) {
        this.model = model;
        if (width > 0) {
            this.width = width;
            this.height = height;
        } else {
            this.width = model.pageSource.bounds.width;
            this.height = model.pageSource.bounds.height;
        }
    }

    // type of the delivered data
    @Override public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    // the data is produced locally
    @Override public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    // renders the page and delivers it scaled and cropped as PNG
    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        int width = this.width;
        int height = this.height;

        // render the whole page, scale it and crop it to the requested size
        float zoomWidth = 1f;
        float zoomHeight = 1f;
        int realWidth = width;
        int realHeight = height;

        IssuePage page = model.pageSource;

        LibraryItem issue = page.issue;
        if (issue != null) {
            // A thumbnail dimension of 0 falls back to the page bounds on that axis only.
            realWidth = issue.thumbnailWidth == 0 ? page.bounds.width : issue.thumbnailWidth;
            realHeight = issue.thumbnailHeight == 0 ? page.bounds.height : issue.thumbnailHeight;
            // Example: a 200x300 target over a 400x500 real size gives zoomWidth 0.5 and
            // zoomHeight 0.6.
            zoomWidth = (float) width / (float) realWidth;
            zoomHeight = (float) height / (float) realHeight;
        }

        // The scaled size is one pixel larger than the crop, which keeps the crop rectangle inside
        // the scaled bitmap. With neither flag set, the 400x500 render is stretched to 201x301 and
        // cropped to 200x300.
        int scaledWidth = width + 1;
        int scaledHeight = height + 1;

        if (model.fitBoth) {
            // fitBoth uses the larger zoom so the whole page is kept and exceeds the target on one
            // axis. With 200x300 over 400x500, zoom 0.6 gives a 241x301 scaled bitmap cropped to
            // 240x300.
            float zoom = Math.max(zoomWidth, zoomHeight);
            scaledWidth = (int)(1f + (float)realWidth * zoom);
            width = (int)((float)realWidth * zoom);
            scaledHeight = (int)(1f + (float)realHeight * zoom);
            height = (int)((float)realHeight * zoom);
        }

        // fitHeight scales by width only and caps the crop height at the requested height.
        // Example: 200x300 over 400x500 gives scaledHeight 251 and crop height min(250, 300) =
        // 250, while the width stays 201 scaled and 200 cropped.
        if (model.fitHeight) {
            scaledHeight = (int)(1f + (float)realHeight * zoomWidth);
            height = Math.min((int)((float)realHeight * zoomWidth), this.height);
        }

        // The document is looked up by page number, and a null result leads straight to the
        // failure callback.
        PdfDocument pdf = model.documentProvider.getDocument(page.pageNumber);

        // The page is drawn at the real size before scaling; RGB_565 has no alpha and uses two
        // bytes per pixel.
        Bitmap originalBitmap = Bitmap.createBitmap(realWidth, realHeight,
            // TODO: image loss
            Bitmap.Config.RGB_565
        );

        boolean rendered = pdf != null && pdf.renderPageToBitmap(
            originalBitmap,
            model.pageSource.pageNumber, 1, 1
        );

        if (rendered) {
            Bitmap scaledBitmap = Bitmap.createScaledBitmap(originalBitmap, scaledWidth, scaledHeight, true);
            Bitmap bitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, width, height);
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            callback.onDataReady(new ByteArrayInputStream(stream.toByteArray()));
        } else {
            callback.onLoadFailed(new RuntimeException("PDF Rendering failed"));
        }

    }

    // nothing to release
    @Override public void cleanup() {
    }

    @Override public void cancel() {
    }

}
