/*
 * Maps clicks on an onboarding fragment to its view model, obtained through requireViewModel on
 * each click. Kind 0 finishes editing, kind 1 reloads and kind 2 refreshes. Other kinds throw a
 * NullPointerException.
 */
package unnamed;

import android.view.View;

import app.onboarding.decor.OemOnboardingFragment;

public final class ToolbarActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            OemOnboardingFragment.requireViewModel((OemOnboardingFragment) this.fragment).finishEditing();
        } else if (i == 1) {
            OemOnboardingFragment.requireViewModel((OemOnboardingFragment) this.fragment).reload();
        } else if (i == 2) {
            OemOnboardingFragment.requireViewModel((OemOnboardingFragment) this.fragment).refresh();
        } else {
            throw null;
        }
    }

    public ToolbarActionClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }
}
