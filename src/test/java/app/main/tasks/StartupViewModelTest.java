/*
 * Two tests of StartupViewModel. One drives Main's own instance through onGdprAccepted, then
 * checks the two state preferences, the Closed state and the navigation bar. The other calls three
 * methods on a bare instance and checks the event each one leaves in getEvents.
 */
package app.main.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppContainer;

/** Main's start-up view model: accepting the consent ends start-up and Main shows its sections. */
@RunWith(RobolectricTestRunner.class)
public class StartupViewModelTest {

    @Test
    public void gdprAcceptedClosesStartupAndShowsTheNavigationBar() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        StartupViewModel viewModel = main.viewModel;
        viewModel.onGdprAccepted();
        // The state and Main's reaction are read only after the main looper runs its queued work.
        ShadowLooper.idleMainLooper();
        assertTrue(AppContainer.getInstance().getSettings().statePrefs.getBoolean("GdprAccepted", false));
        assertTrue(AppContainer.getInstance().getSettings().statePrefs.getBoolean("is_splash_passed", false));
        assertEquals(StartupContract.State.Closed, viewModel.getState().getValue());
        assertEquals(View.VISIBLE, main.navigationBarContainer.getVisibility());
    }

    @Test
    public void navigationEvents() {
        StartupViewModel viewModel = new StartupViewModel();
        // On a fresh instance, onAuthorize yields an Error event. Each later call replaces the
        // single current value that getEvents holds.
        viewModel.onAuthorize();
        assertTrue(viewModel.getEvents().getValue() instanceof StartupContract.NavigationEvent.Error);
        viewModel.openHome();
        assertEquals("DESTINATION_SCREEN_HOME",
                ((StartupContract.NavigationEvent.Destination) viewModel.getEvents().getValue()).getDestination());
        viewModel.onContinue();
        assertTrue(viewModel.getEvents().getValue() instanceof StartupContract.NavigationEvent.Continue);
    }
}
