/*
 * Click listener that forwards every click to close() on the listener held by the given user-info
 * view.
 */
package app.accounts.views;

import android.view.View;

import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView;

public final class CloseClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {
        // The listener field is read at click time, not at construction.
        userInfoView.listener.close();
    }

    public CloseClickListener(BaseUserInfoView userInfoView) {
        super();
        this.userInfoView = userInfoView;
    }

    public final BaseUserInfoView userInfoView;
}
