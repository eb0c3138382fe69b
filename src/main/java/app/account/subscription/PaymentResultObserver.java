/*
 * Shows each non-null error event as an error dialog on the fragment's activity and ignores null
 * updates.
 */
package app.account.subscription;

import androidx.lifecycle.Observer;

import app.dialog.ErrorEvent;
import app.view.util.AppUtils;

public final class PaymentResultObserver<T> implements Observer<ErrorEvent> {
    public final SettingsFragment fragment;

    public PaymentResultObserver(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(ErrorEvent errorEvent) {
        if (errorEvent != null) {
            AppUtils.showErrorDialog(errorEvent, fragment.getActivity());
        }
    }
}
