/*
 * Passes a pick from the user list dialog on to the listener's trend handler, closing the
 * builder's dialog first when one exists.
 */
package app.collections.dialog;

import app.channel.holder.OpinionTrendListener;
import app.view.util.AppUtils;

public final class TranslationPickCallback implements UserProfileViewHolder.UserClickListener {

    public final UserListDialogBuilder owner;

    public final FollowListBuilder.FollowListCallback listener;

    public TranslationPickCallback(UserListDialogBuilder owner, FollowListBuilder.FollowListCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onUserClick(String lang) {
        // Acts only with the new API enabled, otherwise the click does nothing; the listener must
        // be an OpinionTrendListener or the cast throws.
        if (AppUtils.isNewApiEnabled()) {
            androidx.appcompat.app.AppCompatDialog dialog = owner.dialog;
            if (dialog != null)
                dialog.dismiss();
            ((OpinionTrendListener) listener).trend.onUserClick(lang);
        }
    }
}
