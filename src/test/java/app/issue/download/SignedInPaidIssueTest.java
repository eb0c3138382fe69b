package app.issue.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;
import app.di.AppContainer;

/** A signed-in reader orders a paid issue: the server's subscription state has no paid plan, the app says so and nothing downloads. */
@RunWith(RobolectricTestRunner.class)
public class SignedInPaidIssueTest {

    @Test
    public void aSignedInReaderWithoutAPlanIsToldSoAndNothingDownloads() {
        IssueDownloadJobTest.device();
        // the other branch of the service's new_paymentflow, served by its configuration: the app's own product prompt
        AppStart.served().data.records("config.txt").get(0).put("new_paymentflow", "false");
        AppStart app = AppStart.start();
        new AccountSteps(app).signUp("ann@example.com", "first-pass", "Ann", "Lee");

        AppStart.tap(IssueDownloadJobTest.thumbnail(app, "Evening Courier Business")
                .findViewById(R.id.download_progress).findViewById(R.id.item_state));

        // the server's subscription state has no paid plan: the app's own notice, and the order ends
        AlertDialog notice = (AlertDialog) AppStart.dialog();
        assertEquals(app.main.getString(R.string.dlg_inactive_subscription), AccountSteps.message(notice));
        AppStart.tap(notice.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse(app.server.log.toString(), app.server.log.contains("get-issues"));
        assertTrue(AppContainer.getInstance().getPressMediator().copyItems().isEmpty());
    }
}
