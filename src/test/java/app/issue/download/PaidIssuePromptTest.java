package app.issue.download;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;

/** Ordering an issue of a paid publication from the catalog: the app's own prompt shows and nothing downloads. */
@RunWith(RobolectricTestRunner.class)
public class PaidIssuePromptTest {

    @Test
    public void aPaidIssueShowsThePromptAndDownloadsNothing() {
        IssueDownloadJobTest.device();
        AppStart app = AppStart.start();

        IssueDownloadJobTest.thumbnail(app.main.getWindow().getDecorView(), "Evening Courier Business")
                .findViewById(R.id.download_progress).findViewById(R.id.item_state).performClick();
        AppStart.idle();

        // the app's buy prompt: its product choice for the issue
        assertTrue(IssueDownloadJobTest.texts(AppStart.dialog().getWindow().getDecorView()).contains(app.main.getString(R.string.select_product)));
        assertTrue(app.server.log.contains("get-issues"));
        assertFalse(app.server.log.toString(), app.server.log.contains("get-messages"));
        assertTrue(AppContainer.getInstance().getPressMediator().copyItems().isEmpty());
        assertFalse(app.server.log.toString(), app.server.log.contains("GET /files/activation"));
    }
}
