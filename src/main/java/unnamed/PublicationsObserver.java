/*
 * Applies publication Resource updates to an onboarding fragment. Kind 0 handles the publications
 * list and kind 1 handles search results, each passing the resource and its tab to
 * applyPublicationsState. A null resource is ignored.
 */
package unnamed;

import app.dialog.Resource;
import app.onboarding.decor.OemOnboardingFragment;
import app.onboarding.model.OnboardingViewModel;
import androidx.lifecycle.Observer;

public final class PublicationsObserver<T> implements Observer {
    public final int kind;
    public final Object fragment;

    @Override
    public final void onChanged(Object obj) {
        int i = this.kind;
        if (i != 0) {
            if (i == 1) {
                Resource resource = (Resource) obj;
                if (resource != null) {
                    OemOnboardingFragment.applyPublicationsState((OemOnboardingFragment) this.fragment, resource, OnboardingViewModel.OnboardingTab.PublicationsSearch);
                }
            } else {
                throw null;
            }
        } else if (((Resource) obj) != null) {
            ((OemOnboardingFragment) this.fragment).updateVisibility();
            // Runs after updateVisibility. Kind 1 skips that step and only applies the state.
            OemOnboardingFragment.applyPublicationsState((OemOnboardingFragment) this.fragment, (Resource) obj, OnboardingViewModel.OnboardingTab.Publications);
        }
    }

    public PublicationsObserver(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }
}
