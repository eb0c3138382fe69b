/*
 * Checks that IssueOpener's tryOpen reports its result through the callback it is given, for three
 * flag pairs on one order state, and that release drops that callback. The main looper is never
 * idled here, so each result must already be in the list when its tryOpen call returns.
 */
package app.issue.opener;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.di.AppContainer;
import app.dialog.OrderHelper;
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo;
import com.evsanor.pressreader.android.oem.Main;

/** Opening a downloaded issue: the opener Main gets reports at once when no library sync is awaited. */
@RunWith(RobolectricTestRunner.class)
public class IssueOpenerTest {

    @Test
    public void reportsAtOnceWithoutLibraryCheckOrWhenTheIssueIsNotInTheLibrary() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        IssueOpener opener = AppContainer.getInstance().createPresenter(main);
        List<Boolean> results = new ArrayList<>();
        OrderHelper.OrderState state = new OrderHelper.OrderState();
        state.cid = "9999";
        state.issueDate = new IssueDateInfo(new Date());

        // The three calls differ only in the two booleans, and results fills in call order, so the
        // expected true, false, true matches these lines one by one.
        opener.tryOpen(main, results::add, true, false, state);
        opener.tryOpen(main, results::add, false, true, state);
        opener.tryOpen(main, results::add, true, true, state);

        assertEquals(List.of(true, false, true), results);
        // No call leaves a subscription pending on the opener.
        assertNull(opener.pendingSubscription);
        opener.release();
        assertNull(opener.callback);
    }
}
