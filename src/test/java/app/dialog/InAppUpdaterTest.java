/*
 * Checks that Main creates an InAppUpdater during setup. Once the updater's appUpdateManager is
 * swapped for Play's FakeAppUpdateManager, startUpdateFlow shows the fake's confirmation dialog
 * and records the requested update type.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.pressreader.android.oem.Main;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InAppUpdaterTest {

    /** Main makes its updater at start; an update flow it starts reaches Play and is recorded. */
    @Test
    public void mainsUpdaterStartsTheUpdateFlow() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        InAppUpdater updater = main.getAppUpdateHelper();
        assertNotNull(updater);

        FakeAppUpdateManager fake = new FakeAppUpdateManager(main);
        fake.setUpdateAvailable(2);
        updater.appUpdateManager = fake;
        // The fake's info task is already complete, so getResult returns without waiting.
        AppUpdateInfo info = fake.getAppUpdateInfo().getResult();
        assertEquals(2, info.updateAvailability());

        // The type passed here, 0, is both handed to the fake's flow and stored in updateType, as
        // the last assertion checks.
        InAppUpdater.startUpdateFlow(updater, info, 0);
        assertTrue(fake.isConfirmationDialogVisible());
        assertEquals(0, updater.updateType);
    }
}
