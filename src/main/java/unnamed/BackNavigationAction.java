package unnamed;

import kotlin.Unit;
import android.app.Activity;

import app.publications.hub.SearchController;

/**
 * Kind 0 presses back on the activity, kind 1 closes the search as the close button does; any other kind
 * throws.
 */
public final class BackNavigationAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final Object target;

    public BackNavigationAction(int kind, Object obj) {
        super(0);
        this.kind = kind;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Activity activity = ((SearchController) this.target).getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return Unit.INSTANCE;
            case 1:
                ((SearchController) this.target).handleBack();
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
