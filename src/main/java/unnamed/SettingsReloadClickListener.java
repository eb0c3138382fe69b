/*
 * Reloads a settings fragment's view model on click, with the view model fetched through
 * getViewModel each time. Kinds 0 and 1 act the same, and any other kind throws a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.account.subscription.SettingsFragment;

public final class SettingsReloadClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((SettingsFragment) this.fragment).getViewModel().reload();
        } else if (i == 1) {
            ((SettingsFragment) this.fragment).getViewModel().reload();
        } else {
            throw null;
        }
    }

    public SettingsReloadClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }
}
