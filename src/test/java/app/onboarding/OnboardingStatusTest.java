/*
 * Checks the onboarding manager's status handling on its shared singleton instance. applyStatus
 * sets the settings' passed flag and reports an aborted flag to the onUpdated callback.
 * fetchStatus asks the server for the status. StatusParser maps a JSON reply to a CompletionState.
 * Each test installs its own onUpdated callback and records every aborted flag it receives.
 */
package app.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.oem.AppStart;

import app.di.AppContainer;
import app.settings2.AppSettings2;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

/** Onboarding's finish: the server's status is read, and applying it marks onboarding passed or not. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingStatusTest {

    @Test
    public void completedStatusFinishesOnboardingAndOtherStatusClearsIt() {
        AppSettings2 settings = AppContainer.getInstance().getSettings();
        List<Boolean> updates = new ArrayList<>();
        OnboardingManager manager = OnboardingManager.instance;
        // The lambda returns Kotlin's Unit because onUpdated is a Kotlin function type.
        manager.onUpdated = aborted -> { updates.add(aborted); return Unit.INSTANCE; };

        manager.applyStatus(CompletionState.COMPLETED);
        assertTrue(settings.isOnboardingPassed());

        manager.applyStatus(CompletionState.CANCELLED_OR_ABORTED);
        assertFalse(settings.isOnboardingPassed());
        // One update per applyStatus, in call order: completed reports not aborted, cancelled
        // reports aborted.
        assertEquals(List.of(false, true), updates);
    }

    @Test
    public void failedStatusFetchKeepsOnboardingPassed() {
        AppSettings2 settings = AppContainer.getInstance().getSettings();
        // Writes the experiment flag straight into the state preferences so isOnboardingExperiment
        // reads true, and finishOnboarding then marks onboarding passed before the fetch.
        settings.statePrefs.edit().putBoolean("show_onboarding_experiment_state", true).apply();
        settings.finishOnboarding();
        List<Boolean> updates = new ArrayList<>();
        OnboardingManager.instance.onUpdated = aborted -> { updates.add(aborted); return Unit.INSTANCE; };
        AppStart.idle();
        // as after an account change; the server settings name a closed port, so the fetch fails
        OnboardingManager.instance.fetchStatus(new Service(), new CompositeDisposable(), StatusSaveAction.INSTANCE);
        AppStart.idle();
        // A single not-aborted update is seen, and both flags set above are unchanged after the
        // failed fetch.
        assertEquals(List.of(false), updates);
        assertTrue(settings.isOnboardingPassed());
        assertTrue(settings.isOnboardingExperiment());
    }

    @Test
    public void parserReadsStatusAndFallsBackToUnknown() {
        // Only a status of 1 maps to COMPLETED here; an unlisted number, a missing field and a
        // JSON array instead of an object all give UNKNOWN rather than an exception.
        assertEquals(CompletionState.COMPLETED, StatusParser.INSTANCE.apply(JsonParser.parseString("{\"status\":1}")));
        assertEquals(CompletionState.UNKNOWN, StatusParser.INSTANCE.apply(JsonParser.parseString("{\"status\":7}")));
        assertEquals(CompletionState.UNKNOWN, StatusParser.INSTANCE.apply(JsonParser.parseString("{}")));
        assertEquals(CompletionState.UNKNOWN, StatusParser.INSTANCE.apply(JsonParser.parseString("[1]")));
    }
}
