/*
 * Handles the "No thanks" button: records the decline page path, then closes the trial details
 * screen.
 */
package app.fensator.details;

import android.view.View;

public final class NoThanksClickListener implements View.OnClickListener {
    public final TrialDetailsFragment owner;

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        TrialDetailsFragment trialDetailsFragment = this.owner;
        trialDetailsFragment.trackPage("/fensator/premiumvaluedetails/nothanks");
        trialDetailsFragment.finish();
    }

    public NoThanksClickListener(TrialDetailsFragment trialDetailsFragment) {
        this.owner = trialDetailsFragment;
    }
}
