/*
 * Checks the gifted-issue campaign screen that Main opens from an intent naming it, with campaign
 * id -1 and no reachable server. The test reads the top controller of Main's dialog router and
 * checks its texts, the Open button's visibility and the root background colour. It then checks
 * that no shown dialog carries the all-issues-claimed title and that the claim ended in the
 * connection-error toast. Rx schedulers are replaced for the test and restored in tearDown.
 */
package app.gift.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** The gifted-issue campaign screen Main opens by name: the sample campaign's offer and colours are shown, and with no ad provider the claim is tried at once. */
@RunWith(RobolectricTestRunner.class)
public class GiftedIssueCampaignScreenTest {

    /**
     * Runs after each test, whether it passed or failed.
     */
    @After
    public void tearDown() {
        // Puts back the default scheduler handlers. Without this, the trampoline hooks set in the
        // test would stay in force for later tests in the same JVM.
        RxJavaPlugins.reset();
    }

    @Test
    public void sampleCampaignIsShownAndItsClaimFailsWithoutAServer() {
        // Set before the activity is built, so Rx work subscribed on computation or io runs on the
        // calling thread and has finished by the time the main looper is idled.
        RxJavaPlugins.setComputationSchedulerHandler(s -> Schedulers.trampoline());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
        Main main = controller.get();
        // newIntent hands the intent to the running activity rather than starting a new one; the
        // two extras name the screen and the campaign.
        controller.newIntent(new Intent(main, Main.class)
                .putExtra("forceOpenViewController", "CampaignLandingViewController").putExtra("id", "-1"));
        // Runs the intent handling and the router transactions it posts, so the screen exists
        // before it is read.
        ShadowLooper.idleMainLooper();

        Router router = main.dialogRouter;
        // The last backstack entry is the topmost controller, the one just pushed.
        GiftedIssueCampaignFragment screen =
                (GiftedIssueCampaignFragment) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertEquals("Please follow us on NewsApp and receive a gift", screen.customText1.getText().toString());
        // The sample campaign has no second line, so that view is hidden entirely rather than
        // shown empty.
        assertEquals(View.GONE, screen.customText2.getVisibility());
        assertEquals(View.VISIBLE, screen.openButton.getVisibility());
        assertEquals(0xFFECB29C, ((ColorDrawable) screen.rootView.getBackground()).getColor());
        // Passes only if no dialog shown so far has that title; a dialog without the appcompat
        // title view gives null and is skipped.
        for (android.app.Dialog shown : ShadowDialog.getShownDialogs()) {
            android.widget.TextView title = shown.findViewById(androidx.appcompat.R.id.alertTitle);
            assertFalse(title != null && main.getString(R.string.campaign_all_issues_claimed).contentEquals(title.getText()));
        }
        assertEquals(main.getString(R.string.error_connection), ShadowToast.getTextOfLatestToast());
        // After the failed claim the screen must have left its loading state.
        assertFalse(screen.loading);
    }
}
