package app.issue.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.article.share.CatalogHelpers;
import app.di.AppContainer;
import app.issue.opener.IssueOpener;

/**
 * An issue whose reading licence has ended: it downloads, but opening it from My Library asks the
 * server to renew its licence, the server refuses, and the app shows the refusal instead of the
 * issue.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpiredIssueTest {

    @Test
    public void anExpiredIssueIsRefusedItsRenewalAndDoesNotOpen() throws Exception {
        IssueDownloadJobTest.device();
        AppStart app = AppStart.start();
        // ordered as the catalog's download button orders an issue, here an older date of it
        NewspaperInfo info = new NewspaperInfo();
        info.title = "3001";
        info.date = new SimpleDateFormat("yyyyMMdd", Locale.US).parse("20261201");
        info.folder = AppContainer.getInstance().getSyncManager().getDefaultService().getName();
        CatalogHelpers.openOrFetchIssue(app.main, new IssueOpener.OpenOptions(info), null);
        AppStart.idle();
        assertTrue(app.server.log.toString(), app.server.log.contains("GET /files/activation"));

        AppStart.tap(app.main.navigationBar.getChildAt(2).findViewById(R.id.root_view));
        AppStart.tap(IssueDownloadJobTest.libraryIssue(app, "Le Quotidien du Port"));

        assertTrue(app.server.log.contains("renew-download-license"));
        TextView message = AppStart.dialog().findViewById(android.R.id.message);
        assertEquals("The licence of this issue can't be renewed.", message.getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
