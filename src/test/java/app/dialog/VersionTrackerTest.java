/*
 * Checks that VersionTracker leaves an existing install record alone when Main starts with the
 * same version name. The record, the version name and a time joined by a bar, goes into the main
 * preferences. The singleton is then cleared so that setup builds a new tracker, and the stored
 * string is compared afterwards.
 */
package app.dialog;

import static org.junit.Assert.assertEquals;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppComponent2;
import app.di.AppContainer;
import app.settings2.AppSettings2;

@RunWith(RobolectricTestRunner.class)
public class VersionTrackerTest {

    /** A start of the version already recorded keeps the record and its time. */
    @Test
    public void aStartOfTheRecordedVersionKeepsItsRecord() {
        AppSettings2 settings = ((AppComponent2) AppContainer.getInstance().graph).cacheStore.get();
        String record = settings.appContext.appVersionName + "|1";
        settings.mainPrefs.edit().putString("current_version_installed_time", record).apply();
        VersionTracker.instance = null;
        Robolectric.buildActivity(Main.class).setup();
        assertEquals(record, settings.mainPrefs.getString("current_version_installed_time", null));
    }
}
