/*
 * Treats a click as a Back press on the activity hosting the FinishedBannerDialog. It does nothing
 * when the dialog has no activity.
 */
package app.onboarding2;

import android.app.Activity;
import android.view.View;

public final class BannerBackClickListener implements View.OnClickListener {
    public final FinishedBannerDialog owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Activity activity = this.owner.getActivity();
        if (activity != null) {
            activity.onBackPressed();
        }
    }

    public BannerBackClickListener(FinishedBannerDialog finishedBannerDialog) {
        this.owner = finishedBannerDialog;
    }
}
