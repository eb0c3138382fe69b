/*
 * Thumbnail item fixed to the all-newspapers filter mode, whose context load step only requires a
 * non-null context.
 */
package app.catalog.filter;

import android.content.Context;

import app.dialog.IssueDetails;
import app.library.items.NewspaperThumbnail;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import io.reactivex.disposables.CompositeDisposable;
import java.util.Objects;

public final class AllNewspapersFilter extends NewspaperThumbnail {

    public AllNewspapersFilter(IssueDetails newspaper, CompositeDisposable subscription, String baseUrl, int i, int i2) {
        // The arguments reach the superclass before the null checks below run, so a null is
        // reported only after the superclass constructor has received it.
        super(newspaper, subscription, baseUrl, i, i2, NewspaperFilter.FilterMode.All);
        Objects.requireNonNull(newspaper, "newspaper");
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(baseUrl, "baseUrl");
    }

    @Override // app.library.items.NewspaperThumbnail
    public void loadInto(Context context, boolean z) {
        Objects.requireNonNull(context, "context");
        // This filter always shows all newspapers, so the change is ignored.
    }
}
