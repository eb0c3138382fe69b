/*
 * Activity lifecycle callback that refreshes the floating hotspot button with the document store's
 * current status when the activity hosting the button resumes; every other callback is left empty.
 */
package app.android.common.core.feature.hotspot.ui;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.evsanor.pressreader.android.core.hotzone.ui.HotSpotFloatingButton;

import app.di.AppContainer;

/**
 * Brings the floating hotspot button up to the hotspot manager's status whenever the activity
 * that shows it resumes.
 */
public final class HotSpotLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final HotSpotFloatingButton button;

    public HotSpotLifecycleCallbacks(HotSpotFloatingButton button) {
        this.button = button;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // These callbacks can fire for any activity, so only the one that is the button's context
        // is updated; a button whose context is not the activity itself is never updated.
        if (activity == button.getContext()) {
            button.applyHotSpot(AppContainer.getInstance().getDocumentStore().status);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
