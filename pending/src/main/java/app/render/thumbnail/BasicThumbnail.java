package app.render.thumbnail;

import android.graphics.Bitmap;

import c1.v.c.k;

import app.dialog.IssueDetails;

public class BasicThumbnail extends RoundedThumbnail {
    public BasicThumbnail(IssueDetails issueDetails, s1.c.c0.a subscription, String str, int i, int i2, boolean z, boolean z2) {
        // Mask 384 sets bits 128 and 256, so the last flag becomes false and the filter mode
        // becomes All.
        super(issueDetails, subscription, str, i, i2, z, z2, false, null, 384);
        k.e(issueDetails, "newspaper");
        k.e(subscription, "subscription");
        k.e(str, "baseUrl");
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        k.e(bitmap, "bitmap");
        return super.transformBitmap(bitmap);
    }
}
