/*
 * Thumbnail that keeps the rounded parent's rendering unchanged and adds constructors that fill in
 * defaults.
 */
package app.render.thumbnail;

import android.graphics.Bitmap;

import java.util.Objects;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

import app.dialog.IssueDetails;

public class BasicThumbnail extends RoundedThumbnail {
    public BasicThumbnail(IssueDetails issueDetails, io.reactivex.disposables.CompositeDisposable subscription, String str, int i, int i2, boolean z, boolean z2) {
        // Mask 384 is 128 + 256, so the parent's third flag becomes false and the filter mode
        // becomes All; the two flags given here pass through as they are.
        super(issueDetails, subscription, str, i, i2, z, z2, false, null, 384);
        Objects.requireNonNull(issueDetails, "newspaper");
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(str, "baseUrl");
    }

    // The lists' form: the filter mode is given and the flag is auto-open; auto-download and the
    // service name keep their defaults (false).
    public BasicThumbnail(IssueDetails issueDetails, io.reactivex.disposables.CompositeDisposable subscription, String str, int i, int i2, NewspaperFilter.FilterMode filterMode, boolean z) {
        // This calls the parent's unmasked constructor, so a null filterMode makes it throw
        // NullPointerException.
        super(issueDetails, subscription, str, i, i2, z, false, false, filterMode);
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        // Only adds a null check, then uses the parent's scaling and rounding.
        Objects.requireNonNull(bitmap, "bitmap");
        return super.transformBitmap(bitmap);
    }
}
