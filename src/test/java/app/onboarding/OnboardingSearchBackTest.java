package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;
import app.onboarding.decor.OemOnboardingFragment;
import app.settings2.AppSettings2;

/**
 * From Main's start with onboarding turned on: onboarding shows over the splash; its search hides
 * continue, and back leaves the search for the publications with continue, which ends start-up.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSearchBackTest {

    @Test
    public void backLeavesTheSearchForContinue() {
        AppSettings2 settings = AppContainer.getInstance().getSettings();
        // what AppInitializer stores from the onboarding_supported setting when it is on
        settings.statePrefs.edit().putBoolean("show_onboarding_experiment_state", true).commit();
        AppStart first = AppStart.startAtFirstScreen();
        Router router = first.main.dialogRouter;
        OemOnboardingFragment onboarding = (OemOnboardingFragment) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        onboarding.gridView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        onboarding.gridView.layout(0, 0, 480, 1600);
        onboarding.gridView.getChildAt(onboarding.gridView.getChildCount() - 1).performClick();
        AppStart.idle();

        // the toolbar's search button, then a word typed into the search field
        onboarding.toolbar.findViewById(R.id.action_onboarding_search).performClick();
        AppStart.idle();
        onboarding.searchView.searchEditText.setText("Tri");
        AppStart.idle();
        assertEquals(View.VISIBLE, onboarding.searchContainer.getVisibility());
        assertEquals(View.GONE, onboarding.continueButton.getVisibility());

        first.main.onBackPressed();
        AppStart.idle();
        assertFalse(first.main.isFinishing());
        assertEquals(View.GONE, onboarding.searchContainer.getVisibility());
        assertEquals(View.VISIBLE, onboarding.continueButton.getVisibility());

        onboarding.continueButton.performClick();
        AppStart.idle();
        assertTrue(first.atHome());
    }
}
