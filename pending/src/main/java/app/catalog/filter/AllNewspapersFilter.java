package app.catalog.filter;

import android.content.Context;

import c1.v.c.k;

import app.dialog.IssueDetails;
import app.library.items.NewspaperThumbnail;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/**
 * Thumbnail whose filter mode is fixed to All; the arguments after the base URL go unchanged to
 * NewspaperThumbnail.
 */
public final class AllNewspapersFilter extends NewspaperThumbnail {

    public AllNewspapersFilter(IssueDetails newspaper, s1.c.c0.a subscription, String baseUrl, int i, int i2) {
        super(newspaper, subscription, baseUrl, i, i2, NewspaperFilter.FilterMode.All);
        k.e(newspaper, "newspaper");
        k.e(subscription, "subscription");
        k.e(baseUrl, "baseUrl");
    }

    @Override // app.library.items.NewspaperThumbnail
    public void applyFilter(Context context, boolean z) {
        k.e(context, "context");
        // This filter always shows all newspapers, so the change is ignored.
    }
}
