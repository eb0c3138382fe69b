package app.collections.dialog;

import app.channel.holder.OpinionTrendListener;
import app.view.util.AppUtils;

/**
 * Only acts when the new API is enabled; otherwise the pick is ignored.
 */
public final class TranslationPickCallback implements UserViewHolder2.UserClickListener {

    public final UserListPopup owner;

    public final UserListView.Callback listener;

    public TranslationPickCallback(UserListPopup owner, UserListView.Callback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onUserClick(String lang) {
        final UserListPopup owner = this.owner;
        final UserListView.Callback listener = this.listener;
        if (AppUtils.isNewApiEnabled()) {
            androidx.appcompat.app.AppCompatDialog dialog = owner.dialog;
            if (dialog != null)
                dialog.dismiss();
            ((OpinionTrendListener) listener).trend.select(lang);
        }
    }
}
