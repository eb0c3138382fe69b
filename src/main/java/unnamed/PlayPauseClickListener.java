/*
 * Forwards clicks to a free trial controller's listener. Kind 0 reports a dismiss. Kind 1 reports
 * either a close or a try-for-free, depending on whether the trial has expired.
 */
package unnamed;

import android.view.View;

import app.library.home.FreeTrialController;

public final class PlayPauseClickListener implements View.OnClickListener {
    public final int kind;
    public final Object controller;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        // The listener is fetched on every click and checked for null in each branch. A listener
        // set after this object is built is still reached, and an unset one makes the click a
        // no-op.
        if (i == 0) {
            FreeTrialController.FreeTrialListener freeTrialListener = ((FreeTrialController) this.controller).getListener();
            if (freeTrialListener != null) {
                freeTrialListener.onDismiss();
            }
        } else if (i == 1) {
            // Expiry is checked at click time: an expired trial calls onClose, otherwise
            // onTryForFreeClicked is called.
            if (((FreeTrialController) this.controller).isFreeTrialExpired()) {
                FreeTrialController.FreeTrialListener freeTrialListener2 = ((FreeTrialController) this.controller).getListener();
                if (freeTrialListener2 != null) {
                    freeTrialListener2.onClose();
                }
            } else {
                FreeTrialController.FreeTrialListener freeTrialListener3 = ((FreeTrialController) this.controller).getListener();
                if (freeTrialListener3 != null) {
                    freeTrialListener3.onTryForFreeClicked();
                }
            }
        } else {
            throw null;
        }
    }

    public PlayPauseClickListener(int i, Object obj) {
        this.kind = i;
        this.controller = obj;
    }
}
