/*
 * Handles two clicks on a fragment. Kind 0 sends back navigation to its Conductor router, and kind
 * 1 tells its view model to load subscriptions. Other kinds throw a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.ixnotor.fragment.IxnotorFragment;
import app.ixnotor.viewmodel.IxnotorViewModel;
import com.bluelinelabs.conductor.Router;

public final class NavigationClickListener implements View.OnClickListener {
    public final int kind;
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                Router router = ((IxnotorFragment) this.fragment).getRouter();
                // With no router the click is ignored. The result of handleBack is not used either
                // way.
                if (router != null) {
                    router.handleBack();
                    return;
                }
                return;
            case 1:
                IxnotorViewModel viewModel = ((IxnotorFragment) this.fragment).viewModel;
                viewModel.loadSubscriptions();
                return;
            default:
                throw null;
        }
    }

    public NavigationClickListener(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }
}
