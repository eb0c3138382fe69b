/*
 * Starts Main as Android would for a view intent with the app's scheme, after binding the download
 * service, and checks which screen the link leaves on top. Order links end on the dialog router
 * with a PublicationDetailsController whose view model holds the cid and the order date.
 * Publications links end on the main router with a StackController whose arguments hold the
 * filter. AppStart.idle lets pending work finish before any router is read.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.core.downloading.DownloadService;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import app.catalog.search.NewspaperListViewModel;
import app.publications.hub.PublicationDetailsController;
import app.publications.hub.StackController;

/** Main started by Android with a link of the manifest's scheme opens what the link names. */
@RunWith(RobolectricTestRunner.class)
public class LinkStartTest {

    /** A new Main for the link, as Android starts one (the app installed and registered). */
    public static Main open(Intent intent) {
        // Android binds the download service the manifest names
        Application app = RuntimeEnvironment.getApplication();
        // Registers the binder of a created DownloadService for that component, so Main's
        // bindService call for it receives this binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(new Intent()));
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        // Lets the link's asynchronous work settle before callers inspect the routers.
        AppStart.idle();
        return main;
    }

    public static Controller top(Router router) {
        // The last back stack entry is the visible one; an empty back stack makes get(-1) throw.
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    private static Main open(String link) {
        return open(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    private static String issue(Main main) {
        // an issue opens its publication's details (use_publication_details_as_order_screen)
        NewspaperListViewModel details = ((PublicationDetailsController) top(main.dialogRouter)).viewModel;
        // Formats the order date as yyyyMMdd in Locale.US, so the result can be compared with the
        // link's cid and date text joined by a space.
        return details.getCid() + " " + new SimpleDateFormat("yyyyMMdd", Locale.US).format(details.getOrderDate());
    }

    @Test
    public void linksOpenTheIssueOrTheCatalog() {
        AppStart.start();
        assertEquals("1001 20261214", issue(open("newsreader://app/order?cid=1001&date=20261214")));
        assertEquals("2001 20261213", issue(open("newsreader://app/order?cid=2001&date=20261213")));

        // country arrives as the countrycode argument, and language as language_iso_code.
        assertEquals("es", ((StackController) top(open("newsreader://app/publications?country=es").router)).getArgs().getString("countrycode"));
        assertEquals("fr", ((StackController) top(open("newsreader://app/publications?language=fr").router)).getArgs().getString("language_iso_code"));

    }

    /** An order link opens its publication's details once (one request for it); back leaves them. */
    @Test
    public void anOrderLinkOpensItsScreenOnceAndBackLeavesIt() {
        AppStart app = AppStart.start();
        // Only requests logged after the app start are counted, so traffic during startup does not
        // affect the frequency check.
        int before = app.server.log.size();
        Main main = open("newsreader://app/order?cid=1001&date=20261214");
        List<String> requests = app.server.log.subList(before, app.server.log.size());
        // Exactly one GET for publication 1001 means the link opened its details once.
        assertEquals(1, Collections.frequency(requests, "GET catalog/publications/1001"));
        assertEquals("1001 20261214", issue(main));

        // Back has to close the details without finishing Main.
        main.onBackPressed();
        AppStart.idle();
        assertFalse(main.isFinishing());
        assertFalse(main.dialogRouter.getBackstack().stream().anyMatch(t -> t.controller() instanceof PublicationDetailsController));
    }
}
