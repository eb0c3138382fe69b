/*
 * Presses back on the search controller's activity, and kinds 0 and 1 do exactly the same thing;
 * each call returns Unit, and any other kind throws a NullPointerException.
 */
package unnamed;

import kotlin.Unit;
import android.app.Activity;

import app.publications.hub.PublicationsSearchController;

public final class BackPressAction extends kotlin.jvm.internal.Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
    public final int kind;
    public final Object target;

    public BackPressAction(int kind, Object obj) {
        super(0);
        this.kind = kind;
        this.target = obj;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Unit invoke() {
        switch (this.kind) {
            case 0:
                Activity activity = ((PublicationsSearchController) this.target).getActivity();
                // When there is no activity, nothing is pressed, but Unit is still returned so the
                // caller sees a normal completion.
                if (activity != null) {
                    activity.onBackPressed();
                }
                return Unit.INSTANCE;
            case 1:
                Activity activity2 = ((PublicationsSearchController) this.target).getActivity();
                if (activity2 != null) {
                    activity2.onBackPressed();
                }
                return Unit.INSTANCE;
            default:
                throw null;
        }
    }
}
