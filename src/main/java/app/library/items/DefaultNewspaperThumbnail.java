/*
 * Rounded thumbnail with fixed base flags that keeps the image at full size before rounding its
 * corners. A flag bit in the last argument can swap the given issue for a new empty Issue.
 */
package app.library.items;

import android.graphics.Bitmap;

import java.util.Objects;

import app.catalog2.Issue;
import app.dialog.IssueDetails;
import app.render.thumbnail.RoundedThumbnail;

public final class DefaultNewspaperThumbnail extends RoundedThumbnail {
    public DefaultNewspaperThumbnail(io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int width, int height, IssueDetails newspaper, int i) {
        // Bit 16 of i chooses the issue. For example, i = 16 or 17 passes a new Issue, while i = 0
        // passes newspaper, which is never null-checked here.
        super((i & 16) != 0 ? new Issue() : newspaper, subscription, baseUrl, width, height, false, false, false, null, 256);
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(baseUrl, "baseUrl");
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        Objects.requireNonNull(bitmap, "bitmap");
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Objects.requireNonNull(output, "Bitmap.createBitmap(bitm…map.width, bitmap.height)");
        return roundCorners(output);
    }

}
