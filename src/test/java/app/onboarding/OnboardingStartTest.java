package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.di.AppContainer;
import app.onboarding.decor.OemOnboardingFragment;
import app.settings2.AppSettings2;

/**
 * From Main's start with onboarding turned on: the first start opens the publications to pick, two
 * picks are kept as favourites on the server, continue ends start-up on home; a second start
 * skips onboarding.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingStartTest {

    @Test
    public void firstStartPicksPublicationsSecondStartSkipsOnboarding() {
        AppSettings2 settings = AppContainer.getInstance().getSettings();
        // what AppInitializer stores from the onboarding_supported setting when it is on
        settings.statePrefs.edit().putBoolean("show_onboarding_experiment_state", true).commit();
        AppStart first = AppStart.startAtFirstScreen();
        Router router = first.main.dialogRouter;
        OemOnboardingFragment onboarding = (OemOnboardingFragment) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertFalse(first.atHome());
        onboarding.gridView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        onboarding.gridView.layout(0, 0, 480, 1600);
        onboarding.gridView.getChildAt(onboarding.gridView.getChildCount() - 1).performClick();
        AppStart.idle();
        onboarding.gridView.getChildAt(onboarding.gridView.getChildCount() - 2).performClick();
        AppStart.idle();
        assertEquals(2, onboarding.viewModel.favoriteIds.size());
        assertEquals(2, Collections.frequency(first.server.log, "GET mynewspapers/AddByCid"));

        onboarding.continueButton.performClick();
        AppStart.idle();
        assertTrue(first.atHome());
        assertFalse(settings.isOnboardingPassed());

        // start() fails unless start-up reaches home; the server's status marks onboarding passed
        AppStart second = AppStart.start();
        assertTrue(second.atHome());
        assertTrue(settings.isOnboardingPassed());
    }
}
