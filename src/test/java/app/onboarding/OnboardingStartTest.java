package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.di.AppContainer;
import app.settings2.AppSettings2;

/**
 * A first start opens onboarding, the publications to pick: two picks are kept as favourites on
 * the server, continue ends start-up on home; a second start skips onboarding.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingStartTest {

    @Test
    public void firstStartPicksPublicationsSecondStartSkipsOnboarding() {
        AppSettings2 settings = AppContainer.getInstance().getSettings();
        AppStart first = AppStart.startAtFirstScreen();
        assertNotNull(AppStart.shown(first.main.getWindow().getDecorView(), first.main.getString(R.string.onboarding_continue)));
        assertFalse(first.atHome());

        first.pickTwoAndContinue();
        assertEquals(2, Collections.frequency(first.server.log, "GET mynewspapers/AddByCid"));
        assertTrue(first.atHome());
        assertFalse(settings.isOnboardingPassed());

        // the server's status marks onboarding passed: start-up ends on home at once
        AppStart second = AppStart.startAtFirstScreen();
        assertTrue(second.atHome());
        assertTrue(settings.isOnboardingPassed());
    }
}
