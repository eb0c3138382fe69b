/*
 * Builds thumbnail URLs through RoundedThumbnail for hand-made issues and compares them to fixed
 * strings. It then checks PdfPageScaledLoader's source keys for two scaling flags. The url helper
 * passes one base URL, zero sizes and false flags, so only the issue and the filter mode vary.
 */
package app.library.items;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter.FilterMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.GregorianCalendar;

import app.catalog2.Issue;
import app.issue.layout.IssuePage;
import app.pdf.glide.scaled.PdfPageScaledLoader;
import app.pdf.glide.scaled.PdfPageScaledModel;
import app.render.thumbnail.RoundedThumbnail;
import io.reactivex.disposables.CompositeDisposable;

/** A cover's thumbnail URL: issue, first page, date, versions; the night edition's cover unless latest dates are listed. */
@RunWith(RobolectricTestRunner.class)
public class ThumbnailUrlTest {

    private static GlideUrl url(Issue issue, FilterMode mode) {
        return (GlideUrl) new RoundedThumbnail(issue, new CompositeDisposable(), "http://127.0.0.1/img/", 0, 0,
                false, false, false, mode).buildThumbnailUrl();
    }

    private static Issue issue(String cid, int day) {
        Issue issue = new Issue();
        issue.cid = cid;
        // GregorianCalendar months start at zero, so month 2 with day 1 is March 1, which gives
        // date=20200301.
        issue.issueDate = new GregorianCalendar(2020, 2, day).getTime();
        issue.issueVersion = 3;
        return issue;
    }

    @Test
    public void urlCarriesTheIssueAndItsVersions() {
        Issue issue = issue("1001", 1);
        GlideUrl plain = url(issue, FilterMode.All);
        assertEquals("http://127.0.0.1/img/?cid=1001&page=1&date=20200301&v=3", plain.toStringUrl());
        // The cache key leaves out the base URL and starts with thumbnail instead.
        assertEquals("thumbnail?cid=1001&page=1&date=20200301&v=3", plain.getCacheKey());

        issue.expungeVersion = "7";
        // With a parent and mode All, the URL becomes the parent's: cid 1001n, date 20200302, no
        // ver. With LatestIssueDates it stays on the issue itself and adds ver=7 from
        // expungeVersion.
        issue.parent = issue("1001n", 2);
        assertEquals("http://127.0.0.1/img/?cid=1001n&page=1&date=20200302&v=3", url(issue, FilterMode.All).toStringUrl());
        assertEquals("http://127.0.0.1/img/?cid=1001&page=1&date=20200301&v=3&ver=7",
                url(issue, FilterMode.LatestIssueDates).toStringUrl());
    }

    /** A PDF page scaled to cover both sides and the same page scaled by width are cached apart. */
    @Test
    public void aPdfPageScaledEachWayIsCachedApart() {
        IssuePage page = new IssuePage(1);
        PdfPageScaledLoader loader = new PdfPageScaledLoader();
        // Both models use page 1 at 100 by 140; only their two boolean flags are swapped.
        assertNotEquals(loader.buildLoadData(new PdfPageScaledModel(null, page, true, false), 100, 140, new Options()).sourceKey,
                loader.buildLoadData(new PdfPageScaledModel(null, page, false, true), 100, 140, new Options()).sourceKey);
    }
}
