package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.AccountSteps;
import app.home.HomeController;
import app.home.HomeFeedJobTest;
import server.Data;

/**
 * From Main's start, the service's configuration (get-config, the data's config.txt) is in force:
 * what this build's own settings keep off, the data's keys turn on, and the screens offer it.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceConfigurationTest {

    @Test
    public void theDataConfigurationTurnsOnWhatTheScreensOffer() {
        AppStart app = AppStart.start();
        assertTrue(app.server.log.toString(), app.server.log.contains("get-config"));
        Data.Record config = app.server.data.records("config.txt").get(0);

        // the home: no feed in this build's settings, the home feed in the data's
        assertEquals("0", app.main.getString(R.string.newsfeed_api));
        assertEquals("1", config.text("newsFeedApi"));
        assertTrue(HomeFeedJobTest.top(app.main.router) instanceof HomeController);

        // More: a signed-in reader's account button, off in this build's settings, on in the data's
        assertEquals("false", app.main.getString(R.string.settings_account_management_enable));
        assertEquals("true", config.text("settings_account_management_enable"));
        AccountSteps steps = new AccountSteps(app);
        steps.signUp("cy@example.com", "cy-pass", "Cy", "Roe");
        steps.more();
        assertEquals(View.VISIBLE, app.main.findViewById(R.id.button_account).getVisibility());
    }
}
