/*
 * Observes Boolean LiveData for a settings fragment. Kind 0 shows or hides a progress dialog. Kind
 * 1 sets the sign-in block's visibility and attaches a DialogClick handler to the sign-in action
 * view. Any other kind throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsActionView;
import com.evsanor.pressreader.android.accounts.payment.view.SettingsBlockView;

import app.account.subscription.DialogClick;
import app.account.subscription.SettingsFragment;
import java.util.Objects;
import androidx.lifecycle.Observer;
import androidx.core.view.ViewKt;

public final class SignInStateObserver<T> implements Observer {
    public final int kind;
    public final Object fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i == 0) {
            // Only an exact TRUE shows the dialog; false and null both hide it.
            if (Objects.equals((Boolean) obj, Boolean.TRUE)) {
                ((SettingsFragment) this.fragment).showProgressDialog(null);
            } else {
                ((SettingsFragment) this.fragment).hideProgressDialog();
            }
        } else if (i == 1) {
            Boolean bool = (Boolean) obj;
            // A null value is ignored entirely, leaving visibility and the click handler as they
            // were.
            if (bool != null) {
                boolean booleanValue = bool.booleanValue();
                SettingsFragment settingsFragment = (SettingsFragment) this.fragment;
                View view = settingsFragment.getView();
                // Each view is fetched through its own getView call. It is skipped when the
                // fragment has no view or the id is not found.
                if (view != null) {
                    SettingsBlockView settingsBlockView = (SettingsBlockView) view.findViewById(R.id.sign_in_block);
                    if (settingsBlockView != null) {
                        ViewKt.setVisible(settingsBlockView, booleanValue);
                    }
                }
                View view2 = settingsFragment.getView();
                if (view2 != null) {
                    SettingsActionView settingsActionView = (SettingsActionView) view2.findViewById(R.id.sign_in_action_view);
                    if (settingsActionView != null) {
                        // A new DialogClick is attached on every non-null value, whether the block
                        // was just shown or hidden. On Android this replaces any earlier click
                        // listener.
                        settingsActionView.setOnClickListener(new DialogClick(settingsFragment));
                    }
                }
            }
        } else {
            throw null;
        }
    }

    public SignInStateObserver(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }
}
