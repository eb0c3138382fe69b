package app.library.items;

import android.graphics.Bitmap;

import c1.v.c.k;

import app.dialog.IssueDetails;
import app.render.thumbnail.RoundedThumbnail;

/**
 * Thumbnail that draws a full-size copy of the loaded bitmap with rounded corners, so the source
 * bitmap is never modified.
 */
public final class BitmapCopyThumbnail extends RoundedThumbnail {

    public BitmapCopyThumbnail(IssueDetails newspaper, s1.c.c0.a subscription, String baseUrl, int width, int height, boolean tabletTwoPages, boolean createNew) {
        super(newspaper, subscription, baseUrl, width, height, tabletTwoPages, false, createNew, null, 256);
        k.e(newspaper, "newspaper");
        k.e(subscription, "subscription");
        k.e(baseUrl, "baseUrl");
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        k.e(bitmap, "bitmap");
        // Copying first keeps roundCorners from working on the source bitmap.
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        k.d(output, "Bitmap.createBitmap(bitm…map.width, bitmap.height)");
        return roundCorners(output);
    }
}
