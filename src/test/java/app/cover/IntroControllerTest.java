/*
 * Sets the onboarding flag, passes an Onboarding navigation event to a NavigationEventObserver
 * bound to Main, and checks the controller pushed on Main's router. Handling the event clears the
 * flag and pushes an IntroController with Main as its listener. Tapping "maybe later" brings the
 * backstack back to its earlier size.
 */
package app.cover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.di.AppContainer;
import app.main.tasks.NavigationEventObserver;
import app.main.tasks.StartupContract;

/** The onboarding event opens the intro (from the view controller factory) on Main's router; "maybe later" closes it. */
@RunWith(RobolectricTestRunner.class)
public class IntroControllerTest {

    @Test
    public void onboardingEventOpensIntroAndMaybeLaterClosesIt() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        AppContainer.getInstance().getSettings().setNeedShowOnboardingIntro(true);
        Router router = main.getRouter();
        // The backstack size before the event is recorded, so the final assert can show the intro
        // was removed.
        int before = router.getBackstackSize();

        new NavigationEventObserver<>(main).onChanged(new StartupContract.NavigationEvent.Onboarding());
        ShadowLooper.idleMainLooper();

        // The event clears need_show_onboarding_intro; the read uses true as its default, so a
        // missing key would also fail the assert.
        assertFalse(AppContainer.getInstance().getSettings().statePrefs.getBoolean("need_show_onboarding_intro", true));
        IntroController intro = (IntroController) router.getBackstack().get(router.getBackstackSize() - 1).controller();
        assertSame(main, intro.getListener());
        View view = intro.getView();
        assertNotNull(view);
        assertNotNull(view.findViewById(R.id.btn_onboarding_intro_choose));

        // performClick returns true only when the button has a click listener; idling then lets
        // the intro's removal finish.
        assertTrue(view.findViewById(R.id.btn_maybe_later).performClick());
        ShadowLooper.idleMainLooper();
        assertEquals(before, router.getBackstackSize());
    }
}
