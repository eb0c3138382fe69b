/*
 * Checks OrderHelper, created by the app container for a running Main: how a failed issue order
 * turns into an error dialog, how setIssue splits an issue key, and that the pending order
 * callback fires at most once. Messages are read from the latest dialog's message view after the
 * main looper is idled, so each check sees the dialog that the preceding call posted.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.ResponseException;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import app.di.AppContainer;

@RunWith(RobolectricTestRunner.class)
public class OrderHelperTest {
    private Main main;
    private OrderHelper helper;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(Main.class).setup().get();
        helper = AppContainer.getInstance().createActivityHelper(main);
    }

    /** A failed order ends in the error dialog; known access codes replace the server's text. */
    @Test
    public void failedOrderShowsTheErrorDialog() {
        // A transport error ends the order: the exception's message is shown and orderInProgress
        // is cleared.
        helper.orderInProgress = true;
        helper.handleIssuesResponse(null, new ResponseException(500, "boom"));
        assertEquals("boom", lastMessage());
        assertFalse(helper.orderInProgress);

        Service service = new Service();
        service.accountType = Service.AccountType.RegisteredUser;
        helper.setIssue("abcd20240305", service);
        HashMap<String, String> params = new HashMap<>();
        // Result 7 with access code 401 shows the app's own text for that code instead of
        // result-full-description.
        params.put("result", "7");
        params.put("request-access-result", "401");
        params.put("result-full-description", "server text");
        helper.handleIssuesResponse(new GetIssuesResponse(params, new ArrayList<>(), new ArrayList<>(), service, false, false), null);
        assertEquals(main.getString(R.string.error_request_access_result_401), lastMessage());

        // An access code with no text of its own falls back to the server's description.
        params.put("request-access-result", "999");
        helper.handleIssuesResponse(new GetIssuesResponse(params, new ArrayList<>(), new ArrayList<>(), service, false, false), null);
        assertEquals("server text", lastMessage());
    }

    /** An issue key is a 4-character cid and a yyyyMMdd date; anything else is refused. */
    @Test
    public void setIssueSplitsCidAndDate() {
        // The first four characters are the cid; the remaining eight are a yyyyMMdd date, checked
        // here through the default Calendar.
        helper.setIssue("abcd20240305", null);
        assertEquals("abcd", helper.orderState.cid);
        Calendar c = Calendar.getInstance();
        c.setTime(helper.orderState.issueDate.date);
        assertEquals(2024, c.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, c.get(Calendar.MONTH));
        assertEquals(5, c.get(Calendar.DAY_OF_MONTH));
        try {
            // Non-digits in the date part are refused with IllegalArgumentException carrying this
            // exact message.
            helper.setIssue("abcdxx240305", null);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("Invalid issue format", expected.getMessage());
        }
    }

    /** The order's result reaches its callback once; a disposed order reports nothing. */
    @Test
    public void callbackIsNotifiedAtMostOnce() {
        List<Boolean> results = new ArrayList<>();
        helper.pendingCallback = results::add;
        // The second notification is ignored because the callback has already fired.
        helper.notifyCallback(true);
        helper.notifyCallback(false);
        assertEquals(1, results.size());
        helper.pendingCallback = results::add;
        // disposeAll drops the pending callback, so a result arriving afterwards reaches nobody.
        helper.disposeAll();
        helper.notifyCallback(true);
        assertEquals(1, results.size());
    }

    private static String lastMessage() {
        // The dialog is shown through posted work, so the main looper is drained before the latest
        // dialog is read.
        ShadowLooper.idleMainLooper();
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message.getText().toString();
    }
}
