package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import app.onboarding.decor.OemOnboardingFragment;

/**
 * At a first start's onboarding: the search finds a publication by a word of its title and hides
 * continue; its clear button shows, a finger's size with its image, while text is in the field and
 * empties it; a pick there, then back leaves the search for the publications with continue, which
 * ends start-up on home.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingSearchBackTest {

    @Test
    public void aPickFromTheSearchThenBackAndContinue() {
        AppStart first = AppStart.startAtFirstScreen();
        Router router = first.main.dialogRouter;
        OemOnboardingFragment onboarding = (OemOnboardingFragment) router.getBackstack().get(router.getBackstackSize() - 1).controller();

        // the toolbar's search button, then a word typed into the search field
        AppStart.tap(onboarding.toolbar.findViewById(R.id.action_onboarding_search));
        assertTrue(AppStart.onScreen(onboarding.searchView.searchEditText));
        AppStart.type(onboarding.searchView.searchEditText, "Diario");
        ImageView clear = onboarding.searchView.searchClose;
        assertTrue(AppStart.onScreen(clear) && clear.getDrawable() != null);
        assertTrue(Math.min(clear.getWidth(), clear.getHeight()) >= 24 * clear.getResources().getDisplayMetrics().density);
        AppStart.tap(clear);
        assertEquals("", onboarding.searchView.searchEditText.getText().toString());
        AppStart.type(onboarding.searchView.searchEditText, "Motor");
        assertEquals(View.GONE, onboarding.continueButton.getVisibility());
        assertNull(AppStart.shown(onboarding.searchResultsView, "Diario del Sur"));
        AppStart.tap(onboarding.searchResultsView, "Revista Motor y Gol");
        assertEquals(1, Collections.frequency(first.server.log, "GET mynewspapers/AddByCid"));

        first.main.onBackPressed();
        AppStart.idle();
        assertFalse(first.main.isFinishing());
        assertEquals(View.GONE, onboarding.searchContainer.getVisibility());
        AppStart.tap(onboarding.getView(), first.main.getString(R.string.onboarding_continue));
        assertTrue(first.atHome());
    }
}
