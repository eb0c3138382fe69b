/*
 * Rounded thumbnail for an issue that keeps the loaded image at its full size and only rounds its
 * corners. It passes its two-page and create-new flags through to the base class.
 */
package app.library.items;

import android.graphics.Bitmap;

import java.util.Objects;

import app.dialog.IssueDetails;
import app.render.thumbnail.RoundedThumbnail;

public final class BitmapCopyThumbnail extends RoundedThumbnail {

    public BitmapCopyThumbnail(IssueDetails newspaper, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int width, int height, boolean tabletTwoPages, boolean createNew) {
        super(newspaper, subscription, baseUrl, width, height, tabletTwoPages, false, createNew, null, 256);
        // These checks run after the superclass constructor, which has already received the
        // values.
        Objects.requireNonNull(newspaper, "newspaper");
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(baseUrl, "baseUrl");
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        Objects.requireNonNull(bitmap, "bitmap");
        // The region spans the whole source, from 0,0 to its width and height, so nothing is
        // cropped or scaled before rounding.
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Objects.requireNonNull(output, "Bitmap.createBitmap(bitm…map.width, bitmap.height)");
        return roundCorners(output);
    }
}
