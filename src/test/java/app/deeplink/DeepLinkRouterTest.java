/*
 * Checks how links become screens through the app container's themeProvider. resolveDeepCommand
 * turns a URI into an intent whose extras name the controller to open and its arguments.
 * DeepLinkMapper rewrites https paths into app paths. NavigationPathMapper turns a JSON navigation
 * path into catalog filters or an order. ResolveCidUri builds an open URI from a publication
 * lookup. Each result is an RxJava Single read with blockingGet, so every check runs
 * synchronously.
 */
package app.deeplink;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.net.Uri;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.di.AppContainer;
import io.reactivex.Single;

/** A deep link to a publication, an issue or an article resolves to the screen that shows it. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkRouterTest {

    /**
     * Blocks on the Single and unwraps its value field; a link that resolves to nothing gives a
     * null value here, which the unknown-link and null-URI checks below depend on.
     */
    private static Intent resolve(String link) {
        return AppContainer.getInstance().themeProvider.get()
                .resolveDeepCommand(Uri.parse(link)).blockingGet().value;
    }

    @Test
    public void issueLinkOpensTheLibraryWithThatIssue() {
        Intent intent = resolve("newsreader://app/download?cid=abc1&date=20200131");
        assertEquals("MyLibraryViewController", intent.getStringExtra("forceOpenViewController"));
        assertEquals("abc1", intent.getStringExtra("new_order_cid"));
        assertEquals("20200131", intent.getStringExtra("new_order_date"));
    }

    @Test
    public void publicationFiltersAndArticleAndUnknownLinks() {
        // Query parameters are renamed as they become extras: country turns into countrycode and
        // type into publication_type.
        Intent catalog = resolve("newsreader://app/publications?country=ca&type=Magazines");
        assertEquals("LocalStoreViewController", catalog.getStringExtra("forceOpenViewController"));
        assertEquals("ca", catalog.getStringExtra("countrycode"));
        assertEquals("Magazines", catalog.getStringExtra("publication_type"));

        // https article link: /country/publication/date/articleId goes to the news feed
        Intent article = resolve("https://example.com/ca/daily/20200131/2811");
        assertEquals("NewsfeedViewController", article.getStringExtra("forceOpenViewController"));
        assertEquals("2811", article.getStringExtra("articleId"));

        // An unrecognised path and a null URI both resolve to a null intent rather than an error.
        assertNull(resolve("newsreader://app/nothing-here"));
        assertNull(AppContainer.getInstance().themeProvider.get().resolveDeepCommand(null).blockingGet().value);
    }

    @Test
    public void mapperRewritesHttpsPaths() {
        DeepLinkMapper<Uri, Uri> mapper = new DeepLinkMapper<>(AppContainer.getInstance().themeProvider.get());
        // A path of @name followed by a number becomes the channel path, with profileId and
        // bookmarkId, and the link's own query parameter x survives the rewrite.
        Uri channel = map(mapper, "https://example.com/@alice/123?x=1");
        assertEquals("channel", channel.getPath().replace("/", ""));
        assertEquals("alice", channel.getQueryParameter("profileId"));
        assertEquals("123", channel.getQueryParameter("bookmarkId"));
        assertEquals("1", channel.getQueryParameter("x"));
        // Matching ignores case, so Opinion/TRENDS maps to opinion_trends; another opinion
        // segment, such as gaza, is carried in the name query parameter instead.
        assertEquals("opinion_trends", map(mapper, "https://example.com/Opinion/TRENDS").getPath().replace("/", ""));
        assertEquals("gaza", map(mapper, "https://example.com/opinion/gaza").getQueryParameter("name"));
        // A trailing slash still matches: catalog/ maps to publications.
        assertEquals("publications", map(mapper, "https://example.com/catalog/").getPath().replace("/", ""));
        assertEquals("hotspot_map", map(mapper, "https://example.com/HotSpot/Map").getPath().replace("/", ""));
    }

    /**
     * The cast of apply's result to Single<Uri> is unchecked, hence the suppressed warning.
     */
    @SuppressWarnings("unchecked")
    private static Uri map(DeepLinkMapper<Uri, Uri> mapper, String link) {
        return ((Single<Uri>) mapper.apply(Uri.parse(link))).blockingGet();
    }

    @Test
    public void navigationPathResponseBecomesFilters() {
        // Each Category entry adds a filter chosen by its root name. Countries gives region from
        // the item's name because its iso is null, Languages gives language from iso, and
        // PublicationTypes gives type, where Comics comes out as Magazines.
        Uri filters = (Uri) new NavigationPathMapper<>(new Uri.Builder().path("publications")).apply(JsonParser.parseString(
                "[{\"itemType\":\"Category\",\"root\":{\"name\":\"Countries\"},\"item\":{\"iso\":null,\"name\":\"Europe\"}},"
                        + "{\"itemType\":\"Category\",\"root\":{\"name\":\"Languages\"},\"item\":{\"iso\":\"es\"}},"
                        + "{\"itemType\":\"Category\",\"root\":{\"name\":\"PublicationTypes\"},\"item\":{\"name\":\"Comics\"}}]"));
        assertEquals("Europe", filters.getQueryParameter("region"));
        assertEquals("es", filters.getQueryParameter("language"));
        assertEquals("Magazines", filters.getQueryParameter("type"));

        Uri order = (Uri) new NavigationPathMapper<>(new Uri.Builder().path("publications")).apply(JsonParser.parseString(
                "[{\"itemType\":\"Publication\",\"item\":{\"cid\":\"p77\"}}]"));
        // A Publication entry replaces the publications path with order and carries the item's
        // cid.
        assertEquals("order", order.getPath().replace("/", ""));
        assertEquals("p77", order.getQueryParameter("cid"));
    }

    @Test
    public void publicationLookupKeepsOnlyANumericDate() {
        // Flag 2 is Pattern.CASE_INSENSITIVE. The groups capture two path segments, an optional
        // third segment and an optional textview suffix.
        Pattern pattern = Pattern.compile("/([^/]+)/([^/]+)/?([^/]*)/?(textview)?", 2);
        Matcher dated = pattern.matcher("/ca/daily/20200131");
        // matches() has to run before the matcher is handed over, because reading a group from a
        // Matcher that has not matched throws.
        dated.matches();
        // The CID field of the lookup response becomes cid on the open path, and the numeric third
        // segment becomes date.
        Uri uri = (Uri) new ResolveCidUri<>(new Uri.Builder(), dated).apply(JsonParser.parseString("{\"CID\":\"c9\"}"));
        assertEquals("open", uri.getPath().replace("/", ""));
        assertEquals("c9", uri.getQueryParameter("cid"));
        assertEquals("20200131", uri.getQueryParameter("date"));

        Matcher named = pattern.matcher("/ca/daily/latest");
        named.matches();
        // A non-numeric third segment such as latest is dropped, so no date parameter is set.
        assertNull(((Uri) new ResolveCidUri<>(new Uri.Builder(), named).apply(JsonParser.parseString("{\"CID\":\"c9\"}"))).getQueryParameter("date"));
    }
}
