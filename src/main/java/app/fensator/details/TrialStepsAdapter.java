/*
 * Supplies exactly DETAILS_STEPS_COUNT pages to the details pager. Every holder is the same empty
 * frame, and binding inflates the step layout that matches the position. The constructor ignores
 * the fragment.
 */
package app.fensator.details;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

public class TrialStepsAdapter extends RecyclerView.Adapter<TrialDetailsFragment.TrialStepViewHolder> {
    public TrialStepsAdapter(TrialDetailsFragment trialDetailsFragment) {
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(TrialDetailsFragment.TrialStepViewHolder trialStepViewHolder, int i) {
        // Position 0 gets step 1, 1 gets step 2 and 2 gets step 3. Any other position leaves the
        // frame as it was, but the item count keeps positions within 0 to 2.
        if (i != 0) {
            if (i != 1) {
                if (i == 2) {
                    trialStepViewHolder.bindLayout(R.layout.trial_details_step_3);
                }
            } else {
                trialStepViewHolder.bindLayout(R.layout.trial_details_step_2);
            }
        } else {
            trialStepViewHolder.bindLayout(R.layout.trial_details_step_1);
        }
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public TrialDetailsFragment.TrialStepViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The view type is ignored because every page uses the same frame holder.
        return new TrialDetailsFragment.TrialStepViewHolder(viewGroup);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public int getItemCount() {
        return TrialDetailsFragment.DETAILS_STEPS_COUNT;
    }
}
