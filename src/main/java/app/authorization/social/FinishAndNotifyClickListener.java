/*
 * Click listener that finishes the host view and then, only if a result listener is set, tells
 * that listener the view has finished.
 */
package app.authorization.social;

import android.view.View;

public final class FinishAndNotifyClickListener implements View.OnClickListener {
    public final FinishableView host;

    public FinishAndNotifyClickListener(FinishableView host) {this.host = host;}

    @Override
    public final void onClick(View view) {
        this.host.finish();
        FinishableView.ResultListener resultListener = this.host.getListener();
        if (resultListener != null) {
            resultListener.onFinished();
        }
    }
}
