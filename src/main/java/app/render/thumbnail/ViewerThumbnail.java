/*
 * Thumbnail that, when its first constructor flag is set, opens the issue through the app's
 * navigator instead of running the parent's loadInto. The navigator gets the issue id, the view
 * model's service name and the latest issue date. With the flag unset it behaves like the rounded
 * parent.
 */
package app.render.thumbnail;

import android.content.Context;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.search.NewspaperListViewModel;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.nav.Navigator;

import com.bluelinelabs.conductor.Router;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public final class ViewerThumbnail extends RoundedThumbnail {
    public final NewspaperListViewModel viewModel;
    public final Issue newspaperFull;
    public final boolean openLatest;
    public final boolean openInReader;

    public ViewerThumbnail(boolean z, NewspaperListViewModel newspaperListViewModel, Issue newspaperFull, io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int i, int i2, boolean z2, boolean z3, boolean openLatest) {
        // Mask 384 sets the third parent flag to false and the filter mode to All.
        super(newspaperFull, subscription, baseUrl, i, i2, z2, z3, false, null, 384);
        Objects.requireNonNull(newspaperListViewModel, "viewModel");
        Objects.requireNonNull(newspaperFull, "newspaperFull");
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(baseUrl, "baseUrl");
        this.openInReader = z;
        this.viewModel = newspaperListViewModel;
        this.newspaperFull = newspaperFull;
        this.openLatest = openLatest;
    }

    @Override
    public void loadInto(Context context, boolean z) {
        Objects.requireNonNull(context, "context");
        if (this.openInReader) {
            Router findRouter = Navigator.ContextHelper.findRouter(context);
            AppContainer locator = AppContainer.getInstance();
            Objects.requireNonNull(locator, "ServiceLocator.getInstance()");
            Navigator n = locator.getHostConfig();
            String str = this.newspaperFull.cid;
            Service service = this.viewModel.getService();
            // The service name is null when the view model has no service.
            String name = service != null ? service.getName() : null;
            Date date = this.newspaperFull.getLatestIssueDate();
            // The date is formatted as yyyyMMdd with the US locale, giving eight ASCII digits
            // whatever the device locale is; with no latest date, null is passed.
            n.pushNewOrderController(findRouter, str, name, date != null ? new SimpleDateFormat("yyyyMMdd", Locale.US).format(date) : null, false, -1, null, true, this.openLatest);
            // Returning here keeps the parent's loadInto from also running for this thumbnail.
            return;
        }
        super.loadInto(context, z);
    }
}
