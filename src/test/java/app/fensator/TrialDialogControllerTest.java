/*
 * Checks TrialDialogController with no signed-in service. start pushes exactly one
 * DialogController onto Main's dialog router, and the controller it wraps has arguments asking to
 * navigate to the trial dialog.
 */
package app.fensator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bluelinelabs.conductor.Controller;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.controller.DialogController;

/** The trial offer: with no signed-in service there is no eligibility request; the trial screen opens. */
@RunWith(RobolectricTestRunner.class)
public class TrialDialogControllerTest {

    @Test
    public void withoutServiceOpensTheTrialScreenOverMain() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertNull(TrialDialogController.getService());
        int before = main.getDialogRouter().getBackstackSize();

        new TrialDialogController(main).start();
        // start posts its navigation, so the main looper is idled before the back stack is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(before + 1, main.getDialogRouter().getBackstackSize());
        // Index before is the entry just pushed, which is the top one.
        Controller top = main.getDialogRouter().getBackstack().get(before).controller();
        assertTrue(top instanceof DialogController);
        assertTrue(((DialogController) top).getController().getArgs().getBoolean("navigate_to_trial_dialog"));
    }
}
