/*
 * Glide fetcher that renders one rectangle of a PDF page at the requested width and delivers it as
 * PNG bytes. When rendering is not possible, it falls back to a thumbnail file on disk. The
 * constructor fixes the output size from the rectangle's aspect ratio. loadData derives the zoom
 * from that width, asks the document for the slice, and reports failure only when both the render
 * and the fallback fail.
 */
package app.pdf.glide.slice;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import ep.odyssey.PdfDocument;

import app.issue.layout.IssuePage;
import app.view.util.AppUtils;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class PdfPageSliceFetcher implements DataFetcher<InputStream> {

    public final PdfPageSliceModel model;
    public final int width;
    public final int height;

    public PdfPageSliceFetcher(PdfPageSliceModel model, int width, int expectedHeight) {
        this.model = model;
        if (width > 0) {
            this.width = width;
            // The height follows the rectangle's aspect ratio, capped at Glide's expected height,
            // using truncating integer math. Example: width 600 on a 300x200 rect gives 400, or
            // the expected height if that is lower.
            this.height = Math.min(expectedHeight, width * model.renderRequest.rect.height / model.renderRequest.rect.width);
        } else {
            // With no positive width, the output is twice the rectangle's size on each axis.
            this.width = model.renderRequest.rect.width * 2;
            this.height = model.renderRequest.rect.height * 2;
        }
    }

    // type of the delivered data
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    // the data is produced locally
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    // renders the slice (or falls back to the thumbnail file) and delivers it as PNG
    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        // The zoom maps the rectangle, minus a 2-pixel stroke on each side, onto the output width.
        // Example: a 300-wide rect and a 592 output give 592 / 296 = 2.
        int width = this.width;
        int strokeSize = 2;

        // leave out the stroke on every side of the slice
        float zoom = (float) width / (model.renderRequest.rect.width - strokeSize - strokeSize);

        Bitmap bitmap = Bitmap.createBitmap(width, this.height, Bitmap.Config.RGB_565);

        boolean rendered = false;

        IssuePage page = model.renderRequest.issue.frame;

        int fileIndexInZip = page.pageNumber;
        // When this returns null, rendering is skipped and the thumbnail fallback is tried.
        PdfDocument pdf = model.documentProvider.getDocument(fileIndexInZip);

        if (pdf != null) {
            // The offsets are the stroke-inset corner scaled by zoom and clamped at 0. The size
            // passed is the inset rectangle in unscaled units.
            rendered = pdf.renderPageSliceToBitmap(
                bitmap,
                page.pageNumber,
                Math.max(0, (int) ((model.renderRequest.rect.left + strokeSize) * zoom)),
                Math.max(0, (int) ((model.renderRequest.rect.top + strokeSize) * zoom)),
                model.renderRequest.rect.width - strokeSize - strokeSize,
                model.renderRequest.rect.height - strokeSize - strokeSize,
                zoom, zoom
            );
        }

        if (!rendered) {
            try {
                // The fallback file is looked up with 100 times the zoom as an integer, e.g. 200
                // for zoom 2. Any exception here is swallowed and leaves the load marked as
                // failed.
                File thumb = AppUtils.getThumbnailFile(null, model.renderRequest, (int)(100f * zoom));
                if (thumb != null && thumb.exists()) {
                    // The decoded bitmap replaces the blank one, so its size is the file's own
                    // rather than the requested one.
                    bitmap = BitmapFactory.decodeFile(thumb.getAbsolutePath());
                    rendered = true;
                }
            } catch (Throwable ignore) {
            }
        }

        if (rendered) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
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
