/*
 * Turns the onboarding view model's Finish event into navigation. It may open a destination screen
 * on the main router, then closes the onboarding controller with a result code and puts the
 * destination in an Intent extra. On a plain finish it also tells the hosting reader activity that
 * onboarding ended. Events of any other type are ignored.
 */
package app.onboarding.decor;

import android.content.Intent;

import app.gallery.BaseReaderActivity;
import app.controller.BaseController;
import app.nav.Navigator;
import app.onboarding.model.OnboardingViewModel;


import java.util.Objects;


import app.di.AppContainer;
import com.bluelinelabs.conductor.Router;
import androidx.lifecycle.Observer;

public final class NavigationObserver<T> implements Observer<OnboardingViewModel.Event> {
    public final OemOnboardingFragment fragment;

    public NavigationObserver(OemOnboardingFragment oemOnboardingFragment) {
        this.fragment = oemOnboardingFragment;
    }

    @Override // Observer
    public final void onChanged(OnboardingViewModel.Event event) {
        OnboardingViewModel.Event event2 = event;
        if (event2 != null) {
            BaseController controller = this.fragment;
            Objects.requireNonNull(controller);
            if (event2 instanceof OnboardingViewModel.Event.Finish) {
                OnboardingViewModel.Event.Finish finish = (OnboardingViewModel.Event.Finish) event2;
                String destination = finish.getDestination();
                boolean skipped = finish.isSkipped();
                Router mainRouter = controller.getMainRouter();
                Navigator navigator = AppContainer.getInstance().getHostConfig();
                // With no main router no screen is opened, but the controller still finishes with
                // a result below.
                if (mainRouter != null) {
                    // Only the home and local-store destinations open a screen; any other string,
                    // including the back destination, opens nothing.
                    switch (destination) {
                        case "DESTINATION_SCREEN_HOME":
                            navigator.openHome(mainRouter);
                            break;
                        case "DESTINATION_SCREEN_LOCAL_STORE":
                            // The local store is the issues page opened on its store tab.
                            navigator.pushIssuesPage(mainRouter, true, false, null);
                            break;
                    }
                }
                // Result code: 0 when going back, 2 when skipped, -1 when finished
                int resultCode;
                // Back is checked before skipped: a skipped finish to home gives 2, a back finish
                // gives 0 even when skipped, and a normal finish to home gives -1.
                if (Objects.equals(destination, "DESTINATION_SCREEN_BACK")) {
                    resultCode = 0;
                } else if (skipped) {
                    resultCode = 2;
                } else {
                    resultCode = -1;
                }
                Intent intent = new Intent();
                intent.putExtra("DESTINATION_SCREEN_KEY", destination);
                controller.finishWithTargetController(resultCode, intent);
                // Only a normal finish notifies the activity, and only after the controller has
                // finished with its result.
                if (resultCode == -1) {
                    BaseReaderActivity activityAsBase = controller.getActivityAsBase();
                    if (activityAsBase != null) {
                        activityAsBase.onOnboardingFinished();
                    }
                }
            }
        }
    }
}
