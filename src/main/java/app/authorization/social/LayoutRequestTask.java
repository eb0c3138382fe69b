/*
 * Runnable that SocialButtonsConsumer posts after rebuilding the buttons; it refreshes the dialog
 * layout and then the root view so the new content gets measured.
 */
package app.authorization.social;

import android.app.Activity;
import android.view.ViewGroup;

import app.view.util.AppUtils;

public final class LayoutRequestTask implements Runnable {
    public final SocialButtonsConsumer consumer;

    public LayoutRequestTask(SocialButtonsConsumer consumer) {this.consumer = consumer;}

    @Override
    public final void run() {
        Activity activity = this.consumer.controller.getActivity();
        // Skipped when the activity is gone or finishing, because the task runs later on the
        // handler and the screen may have closed by then.
        if (!(activity == null || activity.isFinishing())) {
            AppUtils.requestDialogLayoutRefresh(this.consumer.controller);
            ViewGroup rootView = this.consumer.controller.rootView;
            if (rootView != null) {
                rootView.requestLayout();
            }
        }
    }
}
