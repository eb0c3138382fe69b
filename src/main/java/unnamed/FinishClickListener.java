/*
 * Finishes the social authorization fragment when the view is clicked; kinds 0 and 1 are the same,
 * and other kinds throw a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.authorization.social.SocialAuthorizationFragment;

public final class FinishClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    /**
     * The target must be a SocialAuthorizationFragment, but the cast is checked only when a click
     * happens.
     */
    public FinishClickListener(int kind, Object obj) {
        this.kind = kind;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                ((SocialAuthorizationFragment) this.target).finish();
                return;
            case 1:
                ((SocialAuthorizationFragment) this.target).finish();
                return;
            default:
                throw null;
        }
    }
}
