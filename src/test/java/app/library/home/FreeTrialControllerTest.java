/*
 * Sends SubscriptionStatus navigation events to a NavigationEventObserver bound to Main and checks
 * the FreeTrialController that lands on the main router. The show helper idles the looper, takes
 * the backstack's top, and asserts that Main is its listener. The test then shows an active trial
 * with 5 days left, followed by an expired one.
 */
package app.library.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.main.tasks.NavigationEventObserver;
import app.main.tasks.StartupContract;

/** The free-trial screen Main pushes on a subscription status: days left, or the expired offer. */
@RunWith(RobolectricTestRunner.class)
public class FreeTrialControllerTest {

    private static FreeTrialController show(Main main, boolean expired, long daysLeft) {
        // The third argument is true in both calls; only expired and the day count vary.
        new NavigationEventObserver<>(main).onChanged(new StartupContract.NavigationEvent.SubscriptionStatus(expired, daysLeft, true));
        shadowOf(Looper.getMainLooper()).idle();
        Controller top = main.getRouter().getBackstack().get(main.getRouter().getBackstackSize() - 1).controller();
        assertTrue(top instanceof FreeTrialController);
        assertEquals(main, ((FreeTrialController) top).getListener());
        return (FreeTrialController) top;
    }

    @Test
    public void showsDaysLeftOrTheExpiredOffer() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();

        View active = show(main, false, 5).getView();
        assertTrue(((TextView) active.findViewById(R.id.free_trial_caption)).getText().toString().contains("5"));
        // An active trial's view has no cancel button; the expired offer has one.
        assertNull(active.findViewById(R.id.btn_cancel));

        // Pushed on top of the active controller, so show reads the newer one.
        View expired = show(main, true, 0).getView();
        assertEquals(main.getString(R.string.free_trial_expired_title),
                ((TextView) expired.findViewById(R.id.free_trial_title)).getText().toString());
        assertNotNull(expired.findViewById(R.id.btn_cancel));
    }
}
