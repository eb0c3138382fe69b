/*
 * Scales issue cover bitmaps to the cell width, crops them to the cell height and masks them with
 * rounded corners. The corner radius comes from a dimension resource read once in each constructor
 * call. transformBitmap does the scaling and passes the result to roundCorners, which draws a
 * rounded rectangle and then the bitmap with SRC_IN, so only pixels inside the rectangle remain.
 */
package app.render.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.Objects;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.di.AppContainer;
import app.dialog.IssueDetails;
import app.library.items.AutoDownloadItem;

public class RoundedThumbnail extends AutoDownloadItem {
    /**
     * Corner radius in pixels, as getDimension converts the resource for the current display.
     */
    public final float cornerRadius;

    public RoundedThumbnail(IssueDetails issueDetails, io.reactivex.disposables.CompositeDisposable subscription, String str, int i, int i2, boolean z, boolean z2, boolean z3, NewspaperFilter.FilterMode filterMode) {
        super(issueDetails, subscription, str, i, i2, z, z2, z3, filterMode);
        Objects.requireNonNull(issueDetails, "newspaper");
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(str, "baseUrl");
        Objects.requireNonNull(filterMode, "mode");
        // The context comes from the app container rather than a parameter, so the container must
        // be set up before any thumbnail is built.
        AppContainer q = AppContainer.getInstance();
        Objects.requireNonNull(q, "ServiceLocator.getInstance()");
        Context context = q.appContext;
        Objects.requireNonNull(context, "ServiceLocator.getInstance().context");
        this.cornerRadius = context.getResources().getDimension(com.evsanor.elpaisandroid.R.dimen.publications_cell_corner_radius);
    }

    // Arguments whose bit is set in the mask fall back to their defaults
    public RoundedThumbnail(IssueDetails issueDetails, io.reactivex.disposables.CompositeDisposable subscription, String str, int i, int i2, boolean z, boolean z2, boolean z3, NewspaperFilter.FilterMode filterMode, int i3) {
        // For example mask 384 (128 + 256) forces the third flag to false and the mode to All even
        // when null was passed, which lets the main constructor's mode check pass; bits 32 and 64
        // reset the first two flags.
        this(issueDetails, subscription, str, i, i2, (i3 & 32) != 0 ? false : z, (i3 & 64) != 0 ? false : z2, (i3 & 128) != 0 ? false : z3, (i3 & 256) != 0 ? NewspaperFilter.FilterMode.All : filterMode);
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        Objects.requireNonNull(bitmap, "bitmap");
        // Scale factor from the width ratio; for a 200x300 cell and a 400x500 bitmap it is 0.5,
        // giving a height of 250.
        float bitmapWidth = ((float) this.width) / ((float) bitmap.getWidth());
        int newWidth = this.width;
        int i = (int) (((float) bitmap.getHeight()) * bitmapWidth);
        int height = this.height;
        // A scaled height below the cell height is raised to it, so 250 becomes 300 and the image
        // is stretched vertically to fill the cell.
        if (i < height) {
            i = height;
        }
        Bitmap createScaledBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, i, false);
        Objects.requireNonNull(createScaledBitmap, "scaledBitmap");
        return roundCorners(createScaledBitmap);
    }

    // Crops the bitmap to the cell height and clips it to a rounded rectangle
    public final Bitmap roundCorners(Bitmap bitmap) {
        Objects.requireNonNull(bitmap, "bitmap");
        int bitmapHeight = bitmap.getHeight();
        int height = this.height;
        // Taller results keep only their top rows; a scaled height of 360 in a 300 cell keeps rows
        // 0 to 299.
        int croppedHeight = bitmapHeight <= height ? bitmap.getHeight() : height;
        Bitmap cropped = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), croppedHeight);
        Objects.requireNonNull(cropped, "new");
        Bitmap output = Bitmap.createBitmap(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, cropped.getWidth(), cropped.getHeight());
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        // Starts from fully transparent pixels, so the area outside the rounded corners stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        float radius = this.cornerRadius;
        canvas.drawRoundRect(rectF, radius, radius, paint);
        // SRC_IN keeps the bitmap's pixels only where the rounded rectangle was already drawn.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(cropped, rect, rect, paint);
        // Detaches the output bitmap from the canvas before it is returned.
        canvas.setBitmap(null);
        Objects.requireNonNull(output, "output");
        return output;
    }
}
