package unnamed;

import android.app.Activity;

import app.publications.hub.SearchController;

/**
 * Kind 0 presses back on the activity, kind 1 closes the search in the view model; any other kind
 * throws.
 */
public final class BackNavigationAction extends c1.v.c.m implements c1.v.b.a {
    public final int kind;
    public final Object target;

    public BackNavigationAction(int kind, Object obj) {
        super(0);
        this.kind = kind;
        this.target = obj;
    }

    @Override // c1.v.b.a
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Activity activity = ((SearchController) this.target).getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }
                return c1.o.a;
            case 1:
                SearchController.requireViewModel((SearchController) this.target).closeSearch();
                return c1.o.a;
            default:
                throw null;
        }
    }
}
