/*
 * Pushes the premium confirmation screen twice onto one activity's dialog router, first with empty
 * arguments and then with a newspaper info. Each time it reads the title, button text and button
 * visibility from that screen's view.
 */
package app.payment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.RouterTransaction;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Date;

/** Premium confirmation: without an issue the screen offers "continue" alone; with one it offers to open it or not now. */
@RunWith(RobolectricTestRunner.class)
public class PremiumConfirmationTest {

    /**
     * Pushes the screen onto the dialog router and drains the main looper so its view exists
     * before it is returned; each call stacks a new screen over the previous one.
     */
    private static View open(Main main, Bundle args) {
        PremiumConfirmationFragment screen = new PremiumConfirmationFragment(args);
        main.dialogRouter.pushController(RouterTransaction.with(screen));
        shadowOf(Looper.getMainLooper()).idle();
        return screen.getView();
    }

    @Test
    public void buttonsFollowWhetherAnIssueIsKnown() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        View premium = open(main, new Bundle());
        assertEquals(main.getString(R.string.premium_confirmation_premium),
                ((TextView) premium.findViewById(R.id.title)).getText().toString());
        assertEquals(main.getString(R.string.premium_confirmation_continue),
                ((TextView) premium.findViewById(R.id.action_button)).getText().toString());
        // INVISIBLE, not GONE: the not-now button keeps its layout space while hidden.
        assertEquals(View.INVISIBLE, premium.findViewById(R.id.not_now_button).getVisibility());

        Bundle args = new Bundle();
        // The info is built from an id and the epoch date; having it under NEWSPAPER_INFO switches
        // the action to opening the issue and shows not-now.
        args.putParcelable("NEWSPAPER_INFO", NewspaperInfo.createWithDate("daily", new Date(0)));
        View withIssue = open(main, args);
        assertEquals(main.getString(R.string.menu_issue_open),
                ((TextView) withIssue.findViewById(R.id.action_button)).getText().toString());
        assertEquals(View.VISIBLE, withIssue.findViewById(R.id.not_now_button).getVisibility());
    }
}
