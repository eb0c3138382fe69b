/*
 * Parses a two-newspaper XML feed and runs CatalogSyncTask on it for a service whose id is 7,
 * which stores the catalog. It then queries the app's library repository by country, category and
 * language, and lists the catalog's countries. Each test calls sync first, and the countries map
 * it fills supplies the Country objects that the later filters use.
 */
package app.catalog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;
import app.xml2.XmlNode;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;

/** The catalog feed (get-titles) is parsed, kept in the database, and queried back by country. */
@RunWith(RobolectricTestRunner.class)
public class CatalogSyncTaskTest {

    /**
     * The first newspaper has an upper-case cid, a parent-cid and a country name padded with
     * spaces. The second has an empty parent-cid and no categories.
     */
    private static final String FEED = "<titles>"
            + "<newspaper cid='AAA1' parent-cid='aaa1' title='Alpha' media='paper' schedule='daily' countryISOCode='es' language='Spanish' languageISOCode='es'>"
            + "<countries><country ISOCode='es' name=' Spain '/></countries>"
            + "<categories><category id='1' name='News'/></categories></newspaper>"
            + "<newspaper cid='bbb2' parent-cid='' title='Beta' media='paper' schedule='daily' countryISOCode='fr' language='French' languageISOCode='fr'>"
            + "<countries><country ISOCode='fr' name='France'/></countries></newspaper>"
            + "</titles>";

    private final Service service = new Service();
    /**
     * CatalogSyncTask fills this map with Country objects keyed by ISO code, and the tests read
     * them back from it.
     */
    private final HashMap countries = new HashMap();

    /**
     * serviceId must be set before the task runs. parseString must report success, or the task
     * would get an empty feed. The other collections passed to the task start empty, and call()
     * returns the parsed issues.
     */
    private List sync() {
        service.serviceId = 7;
        CategoryParser parser = new CategoryParser(new CatalogUpdater(service));
        parser.service = service;
        XmlNode feed = new XmlNode();
        assertTrue(feed.parseString(FEED));
        return (List) new CatalogSyncTask(parser, feed, new HashMap(), new HashMap(), new ArrayList(),
                countries, new HashMap(), new ArrayList()).call();
    }

    /**
     * Blocks on the repository's filtered query so each test reads the result directly.
     */
    private static List<Issue> query(NewspaperFilter filter) {
        return AppContainer.getInstance().getLibraryRepository().observeFiltered(filter).blockingGet();
    }

    @Test
    public void feedIsStoredAndQueriedByCountry() {
        List issues = sync();
        assertEquals(2, issues.size());
        // The feed's cid is AAA1, but the stored issue carries aaa1.
        assertEquals("aaa1", ((Issue) issues.get(0)).cid);
        // The padding around " Spain " is trimmed.
        assertEquals("Spain", ((Country) countries.get("es")).name);

        NewspaperFilter filter = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        // Uses the Country object that sync stored, not a newly built one.
        filter.country = (Country) countries.get("fr");
        filter.services = java.util.Collections.singletonList(service);
        List<Issue> found = query(filter);
        assertEquals(1, found.size());
        assertEquals("bbb2", found.get(0).cid);
    }

    @Test
    public void catalogIsQueriedByCategoryAndLanguage() {
        sync();
        NewspaperFilter byCategory = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        // The filter matches the feed's category id "1". Only aaa1 has any category.
        byCategory.category = new Category("1", "News");
        assertEquals("aaa1", query(byCategory).get(0).cid);
        assertEquals(1, query(byCategory).size());

        NewspaperFilter byLanguage = new NewspaperFilter(NewspaperFilter.FilterMode.All);
        // The ISO code "FR" differs in case from the feed's "fr", and bbb2 is still found.
        byLanguage.language = new Language("French", "FR");
        List<Issue> found = query(byLanguage);
        assertEquals(1, found.size());
        assertEquals("bbb2", found.get(0).cid);
    }

    @Test
    public void browseListsTheCatalogCountriesByName() {
        sync();
        List<Country> browse = AppContainer.getInstance().getLibraryRepository()
                .getCountries(new NewspaperFilter(NewspaperFilter.FilterMode.All));
        assertEquals(2, browse.size());
        // The feed lists Spain first, so this result shows that the countries are sorted by name.
        assertEquals("France", browse.get(0).name);
        assertEquals("Spain", browse.get(1).name);
    }
}
