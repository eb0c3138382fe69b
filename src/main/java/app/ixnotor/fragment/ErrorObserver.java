/*
 * LiveData observer that shows each non-null ErrorEvent as an error on the fragment's activity;
 * null values are ignored.
 */
package app.ixnotor.fragment;

import app.dialog.ErrorEvent;
import app.view.util.AppUtils;

import androidx.lifecycle.Observer;

public final class ErrorObserver<T> implements Observer {
    public final IxnotorFragment fragment;

    public ErrorObserver(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override
    public void onChanged(Object obj) {
        ErrorEvent errorEvent2 = (ErrorEvent) obj;
        if (errorEvent2 != null) {
            // getActivity() is read at the moment the event arrives and passed on as it is.
            AppUtils.showError(errorEvent2, this.fragment.getActivity());
        }
    }
}
