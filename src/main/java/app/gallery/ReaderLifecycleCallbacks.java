/*
 * Activity callbacks registered across the application, so they see every activity in the process.
 * Only a resume has an effect, and the state is one static field shared by all instances, so the
 * reader resumed most recently wins.
 */
package app.gallery;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Remembers the class of the reader activity resumed last in BaseReaderActivity.activityClass,
 * which the radio notification opens to bring the reader back.
 */
public final class ReaderLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {
    public final BaseReaderActivity activity;

    public ReaderLifecycleCallbacks(BaseReaderActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Other activities leave the remembered class as it was; the runtime subclass is stored,
        // not BaseReaderActivity itself.
        if (activity instanceof BaseReaderActivity) {
            BaseReaderActivity.activityClass = activity.getClass();
        }
    }

    /**
     * The remaining callbacks are empty because only resumes matter here.
     */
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
