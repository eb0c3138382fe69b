/*
 * Robolectric tests that open the catalog screens through Main's navigation controller and check
 * which titles each one shows. Most tests first call start(), which launches Main, registers one
 * service under the app's own service name and syncs a two-title catalog into it from inline XML.
 * Each screen's search runs in the background, so found() idles the app before reading the
 * screen's LiveData and turns a successful result into space-separated cids. Screens are reached
 * by pushing onto Main's router, and top() reads the newest controller back.
 */
package app.publications.hub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import com.bluelinelabs.conductor.Controller;
import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.Main;
import com.evsanor.pressreader.android.publications.model.HubItem;
import com.evsanor.pressreader.android.publications.model.HubItemView;

import androidx.lifecycle.LiveData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.catalog.search.SearchResult;
import app.catalog2.CatalogSyncTask;
import app.catalog2.CatalogUpdater;
import app.catalog2.Category;
import app.catalog2.CategoryParser;
import app.dialog.Resource;
import app.dialog.ServiceRepository;
import app.di.AppContainer;
import app.home.HomeController;
import app.xml2.XmlNode;

/** The catalog screens the Navigator opens: browse by country or category, and the publication search. */
@RunWith(RobolectricTestRunner.class)
public class CatalogScreensTest {

    /**
     * Set anew in each test, either by start() or by the last test itself.
     */
    private Main main;
    /**
     * JUnit makes a fresh test instance per method, so flags set on this service in one test do
     * not carry into the next through this field.
     */
    private final Service service = new Service();

    /** Main is started, its default service holds a two-title catalog (Alpha: es, category 1; Beta: fr). */
    private void start() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        // Not laid out: a shown list binds thumbnails, whose size table (ThumbnailSizes) is empty.
        main.findViewById(android.R.id.content).setVisibility(android.view.View.GONE);
        // The service's name comes from generalInfo, so registering it under that name makes it
        // the app's default service.
        service.serviceId = 7;
        ServiceRepository services = AppContainer.getInstance().getSyncManager();
        service.setName(String.valueOf(services.generalInfo.serviceName));
        services.servicesById.put(service.getName(), service);
        CategoryParser parser = new CategoryParser(new CatalogUpdater(service));
        // The parser also gets the service directly, alongside the updater built from it.
        parser.service = service;
        XmlNode feed = new XmlNode();
        assertTrue(feed.parseString("<titles>"
                + "<newspaper cid='aaa1' parent-cid='aaa1' title='Alpha' media='paper' schedule='daily' countryISOCode='es' language='Spanish' languageISOCode='es'>"
                + "<countries><country ISOCode='es' name='Spain'/></countries>"
                + "<categories><category id='1' name='News'/></categories></newspaper>"
                + "<newspaper cid='bbb2' parent-cid='bbb2' title='Beta' media='paper' schedule='daily' countryISOCode='fr' language='French' languageISOCode='fr'>"
                + "<countries><country ISOCode='fr' name='France'/></countries></newspaper></titles>"));
        // Runs the sync on the calling thread with empty side tables; the returned list holds one
        // entry per stored title, hence the count of 2.
        List synced = (List) new CatalogSyncTask(parser, feed, new HashMap(), new HashMap(), new ArrayList(), new HashMap(),
                new HashMap(), new ArrayList()).call();
        assertEquals(2, synced.size());
    }

    private static Controller top(Router router) {
        return router.getBackstack().get(router.getBackstackSize() - 1).controller();
    }

    /** Waits for the screen's background search and returns the cids it shows. */
    private static String found(LiveData<Resource<SearchResult>> results) {
        AppStart.idle();
        Resource<SearchResult> result = results.getValue();
        if (result instanceof Resource.Success && result.getValue() != null) {
            StringBuilder cids = new StringBuilder();
            for (HubItemView<?> item : result.getValue().newspapers) {
                // Only each row's first item is read; the test catalog gives one newspaper per
                // row.
                cids.append(((HubItem.Newspaper) item.firstItem()).getNewspaper().cid).append(' ');
            }
            return cids.toString().trim();
        }
        return "no result: " + result;
    }

    @Test
    public void catalogIsBrowsedByCountryAndCategory() throws Exception {
        start();
        NewspaperFilter byCountry = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        // Takes whichever country the repository lists first; the expected "bbb2" means that
        // country has to be France, Beta's only country.
        byCountry.country = AppContainer.getInstance().getLibraryRepository().getCountries(byCountry).get(0);
        main.navigationController.openCatalogFilter(main.router, byCountry, false, false);
        PublicationsController country = (PublicationsController) top(main.router);
        assertEquals("bbb2", found(country.getPublicationsViewModel().getResults()));

        NewspaperFilter byCategory = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        // Id "1" is Alpha's only category, while Beta has none, so only "aaa1" should match.
        byCategory.category = new Category("1", "News");
        main.navigationController.openCatalogFilter(main.router, byCategory, false, false);
        assertEquals("aaa1", found(((PublicationsController) top(main.router)).getPublicationsViewModel().getResults()));
    }

    @Test
    public void publicationSearchOpensWithAReachableOfflineServiceAndFindsTitlesByText() throws Exception {
        start();
        // Search and fallback screens are looked up on the router observeState returns rather than
        // on main.router.
        Router router = main.observeState();
        NewspaperFilter all = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        // No offline-mode service is reachable: the offline fallback opens instead of the search.
        main.navigationController.openFilteredPage(router, false, all, true);
        assertTrue(top(router) instanceof HomeController);

        // Both flags together with the reachability entry below make the service count as a
        // reachable offline service.
        service.offlineMode = true;
        service.favorite = true;
        main.navigationController.serviceReachability.services.add(service);
        main.navigationController.openFilteredPage(router, false, all, true);
        // Runs the posted work that attaches the new controller, so its searchView exists before
        // text is typed.
        ShadowLooper.idleMainLooper();
        PublicationsSearchController search = (PublicationsSearchController) top(router);
        // "alp" matches Alpha's title but not Beta's, so only "aaa1" is expected.
        search.searchView.setText("alp");
        assertEquals("aaa1", found(search.viewModel.getResults()));
    }

    @Test
    public void theIssuesOfSeveralTitlesOpenEmptyWhileNoServiceIsActive() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        AppStart.idle();
        main.findViewById(android.R.id.content).setVisibility(android.view.View.GONE);
        // no service yet (or none left): the app's singletons keep the services of earlier tests
        AppContainer.getInstance().getSyncManager().servicesById.clear();
        NewspaperFilter titles = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        titles.cidList = Arrays.asList("aaa1", "bbb2");
        // Pushed directly instead of through openCatalogFilter, so the issues screen opens for the
        // cid list even with no service registered.
        main.router.pushController(RouterTransaction.with(main.navigationController.viewControllerFactory.createFilterFragment(titles)));
        AppStart.idle();
        PublicationsIssuesFragment issues = (PublicationsIssuesFragment) top(main.router);
        assertTrue(issues.getPublicationsViewModel().getCatalogResult().getValue() instanceof Resource.Empty);
    }
}
