/*
 * Minimal view contract for ProfileUpdatePresenter: a completion callback and a Context for
 * progress dialogs and toasts.
 */
package app.account.settings.password.presenter.view;

import android.content.Context;

public interface SimpleView {
    void onComplete();

    Context getContext();
}
