package app.main.tasks;

import android.app.Activity;
import android.view.View;

/**
 * Action of the "Onboarding reenabled" snackbar: recreates the activity, so that start-up runs
 * again through it.
 */
public final class RestartClickListener implements View.OnClickListener {
    public final Activity activity;

    public RestartClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.recreate();
    }
}
