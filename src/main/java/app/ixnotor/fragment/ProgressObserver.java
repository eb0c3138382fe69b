/*
 * LiveData observer that shows the fragment's progress dialog only when the value is TRUE; both
 * false and null hide it.
 */
package app.ixnotor.fragment;

import java.util.Objects;

import androidx.lifecycle.Observer;

public final class ProgressObserver<T> implements Observer {
    public final IxnotorFragment fragment;

    public ProgressObserver(IxnotorFragment ixnotorFragment) {
        this.fragment = ixnotorFragment;
    }

    @Override
    public void onChanged(Object obj) {
        if (Objects.equals((Boolean) obj, Boolean.TRUE)) {
            this.fragment.showProgressDialog(null);
        } else {
            this.fragment.hideProgressDialog();
        }
    }
}
