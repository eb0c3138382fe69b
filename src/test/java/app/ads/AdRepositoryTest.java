/*
 * Exercises the app container's AdRepository, first with no config and then with a JSON config.
 * The config is written to the repository's private file, read by ConfigReader and pushed into the
 * repository by ConfigApplier. Reading and applying are separate calls, so the map can be checked
 * between them. The write helper replaces the file each time, which lets the failure test loop
 * over bad configs with one repository.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import app.di.AppContainer;
import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class AdRepositoryTest {

    /** With no ad config the app's repository serves no ad, so the feed runs without. */
    @Test
    public void noConfigServesNoAd() {
        AdRepository repo = AppContainer.getInstance().adRepository;
        assertNull(repo.findAd(Placement.DOWNLOADED, Position.TOP));
        // countAds over two placement and position pairs gives 0 when neither pair has an ad.
        assertEquals(0, repo.countAds(new Pair<>(Placement.DOWNLOADED, Position.TOP),
                new Pair<>(Placement.HOME, Position.INLINE)));
    }

    /** The saved config is grouped by placement, article entries keep their extra fields. */
    @Test
    @SuppressWarnings("unchecked")
    public void savedConfigIsReadAndServed() throws Exception {
        AdRepository repo = AppContainer.getInstance().adRepository;
        // Two article entries and one downloaded entry. The second article entry has no position
        // but does have interstitial fields, and it is found below under INTERSTITIAL.
        write(repo, "{\"config\":["
                + "{\"placement\":\"article\",\"position\":\"inline\",\"unitId\":\"a\",\"inlinePosition\":3},"
                + "{\"placement\":\"article\",\"unitId\":\"b\",\"interstitialFirst\":1,\"interstitialBetween\":2,"
                + "\"interstitialPerSession\":4,\"interstitialSizes\":\"320x480,300x250\"},"
                + "{\"placement\":\"downloaded\",\"position\":\"top\",\"unitId\":\"c\"}]}");
        // ConfigReader.call's result is cast to the grouped map; both article entries land in one
        // list under ARTICLE, giving size 2.
        Map<Placement, List<AdRequest>> map = (Map<Placement, List<AdRequest>>) new ConfigReader<>(repo).call();
        assertEquals(2, map.get(Placement.ARTICLE).size());
        new ConfigApplier<>(repo).accept(map);

        AdRequest.InlineAdRequest inline = repo.findAd(Placement.ARTICLE, Position.INLINE);
        assertEquals(3, inline.getInlinePosition());
        AdRequest.InterstitialAdRequest inter = repo.findAd(Placement.ARTICLE, Position.INTERSTITIAL);
        // The sizes string "320x480,300x250" becomes width and height pairs in order, so index 1
        // is (300, 250).
        assertEquals(new Pair<>(300, 250), inter.getInterstitialSizes().get(1));
        assertEquals(4, inter.getInterstitialPerSession());
        // The explicit type argument fixes findAd's generic result to AdRequest, since a call
        // chained straight on it has no target type to infer from.
        assertEquals("c", repo.<AdRequest>findAd(Placement.DOWNLOADED, Position.TOP).getUnitId());
        assertNull(repo.findAd(Placement.DOWNLOADED, Position.BOTTOM));
        // Of the two pairs only DOWNLOADED with TOP is configured, so the count is 1.
        assertEquals(1, repo.countAds(new Pair<>(Placement.DOWNLOADED, Position.TOP),
                new Pair<>(Placement.HOME, Position.TOP)));
    }

    /** An unknown placement or a missing required field fails the whole read. */
    @Test
    public void badConfigFailsTheRead() throws Exception {
        AdRepository repo = AppContainer.getInstance().adRepository;
        // The first config names an unknown placement; the second is an inline entry without
        // inlinePosition, the missing required field.
        for (String json : new String[] {
                "{\"config\":[{\"placement\":\"nowhere\",\"unitId\":\"x\"}]}",
                "{\"config\":[{\"placement\":\"article\",\"position\":\"inline\",\"unitId\":\"x\"}]}"}) {
            write(repo, json);
            try {
                new ConfigReader<>(repo).call();
                // Reached only if the read succeeded; fail throws an AssertionError, which is not
                // a RuntimeException, so the catch below lets it through.
                fail(json);
            } catch (RuntimeException expected) {
                assertTrue(true);
            }
        }
    }

    private static void write(AdRepository repo, String json) throws Exception {
        // Writes the app-private file named by the repository's tag, which is the file
        // ConfigReader reads; MODE_PRIVATE without append replaces any earlier content.
        try (FileOutputStream out = repo.context.openFileOutput(repo.tag, Context.MODE_PRIVATE)) {
            out.write(json.getBytes("UTF-8"));
        }
    }
}
