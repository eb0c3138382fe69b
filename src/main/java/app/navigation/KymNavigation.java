/*
 * Redirects purchase, settings and external-link navigation into an in-app web viewer controller.
 * A purchase page URL is built from the issue in the extras, the matching newspaper record, the
 * issue date and a purchase token. External URLs pass through the settings push, so any inherited
 * code that opens an external URL, such as web registration, ends up in the same viewer.
 */
package app.navigation;

import android.content.Context;
import android.os.Bundle;

import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog2.Issue;
import app.controller.WebViewerFragment;
import app.dialog.ServiceReachability;
import app.dialog.ServiceRepository;
import app.nav.Navigator;
import app.navigation.ViewControllerFactory;
import app.settings2.AppSettings;
import app.main.tasks.alert.AppToken;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.oem.viewcontroller.kym.KymWebViewerViewController;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class KymNavigation extends AppNavigation {

    /**
     * Supplies the purchase token placed at the end of the purchase URL.
     */
    public final AppToken tokenService;
    /**
     * Finds the newspaper whose slug forms the first path segment.
     */
    public final NewspaperQuery newspaperProvider;

    public KymNavigation(Context context, AppSettings appConfiguration, AppToken tokenService, NewspaperQuery newspaperProvider, ServiceRepository serviceManager, ServiceReachability serviceReachability, ViewControllerFactory viewControllerFactory) {
        super(context, appConfiguration, serviceManager, serviceReachability, viewControllerFactory);
        this.tokenService = tokenService;
        this.newspaperProvider = newspaperProvider;
    }

    @Override
    public void pushBundleController(Router router, Bundle extras) {
        GetIssuesResponse getIssuesResult;
        if (extras != null) {
            // The issue response is optional; without it cid and date are null.
            getIssuesResult = extras.getParcelable("get_issues_result");
        } else {
            getIssuesResult = null;
        }

        String token = tokenService.getToken(AppToken.TokenType.BUY);
        Bundle bundle = new Bundle();
        String cid = getIssuesResult != null ? getIssuesResult.getCid() : null;

        // The lookup result is read directly, so it must be non-null for whatever cid is passed,
        // including null.
        Issue findByCidAnyService = newspaperProvider.findByCidAnyService(cid);
        // Path key falls back from the slug to cid.
        String str = findByCidAnyService.slug;
        if (str == null) {
            str = cid;
        }
        Date date2 = getIssuesResult != null ? getIssuesResult.getDate() : null;
        String str2 = null;
        if (date2 != null) {
            // Formats the date as eight digits, year then month then day; Locale.US keeps the
            // digits in ASCII whatever the device locale.
            str2 = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date2);
        }

        // Encodes the token so characters such as slashes cannot split it into extra path
        // segments.
        String encode = URLEncoder.encode(token);

        // purchase page: newspaper key / cid / issue date / encoded token
        bundle.putString(WebViewerFragment.EXTRA_URL, "https://www.store.example/appInterface/appPurchase/" + str + "/" + cid + "/" + str2 + "/" + encode);
        if (router != null) {
            KymWebViewerViewController kymWebViewerViewController = new KymWebViewerViewController(bundle);
            RouterTransaction dialogRequest = RouterTransaction.with(kymWebViewerViewController);
            // Unlike pushSettings, the purchase page is pushed with the inherited push transition.
            dialogRequest.pushChangeHandler(createPushTransition(true));
            router.pushController(dialogRequest);
        }
    }

    @Override
    public void pushSettings(Router router, Bundle arguments) {
        if (router != null) {
            KymWebViewerViewController kymWebViewerViewController = new KymWebViewerViewController(arguments);
            // No change handler is set, so Conductor's default transition is used.
            router.pushController(RouterTransaction.with(kymWebViewerViewController));
        }
    }

    @Override
    public void openExternalUrl(Context context, String url) {
        // The router is looked up from the context, so a context with no router leads pushSettings
        // to do nothing.
        Router findRouter = Navigator.ContextHelper.findRouter(context);
        Bundle bundle = new Bundle();
        bundle.putString(WebViewerFragment.EXTRA_URL, url);
        pushSettings(findRouter, bundle);
    }
}
