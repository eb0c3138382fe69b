/*
 * Wraps a user-click callback so that the dialog held by a UserListDialogBuilder is dismissed
 * before the clicked value is passed on to IssueListCallbacks.
 */
package app.channel.holder;

import app.collections.dialog.UserListDialogBuilder;
import app.collections.dialog.UserProfileViewHolder;
import app.feed.listeners.IssueListCallbacks;
import androidx.appcompat.app.AppCompatDialog;

public final class DismissingResultListener implements UserProfileViewHolder.UserClickListener {
    public final UserListDialogBuilder dialogHolder;
    public final IssueListCallbacks listener;

    public DismissingResultListener(UserListDialogBuilder userListDialogBuilder, IssueListCallbacks issueListCallbacks) {
        this.dialogHolder = userListDialogBuilder;
        this.listener = issueListCallbacks;
    }

    @Override // app.collections.dialog.UserProfileViewHolder.UserClickListener
    public final void onUserClick(String str) {
        UserListDialogBuilder userListDialogBuilder = this.dialogHolder;
        // The assignment compiles only because IssueListCallbacks is itself a UserClickListener.
        UserProfileViewHolder.UserClickListener userClickListener = this.listener;
        AppCompatDialog dialog = userListDialogBuilder.dialog;
        // When the builder holds no dialog, the dismissal is skipped, but the click is still
        // forwarded.
        if (dialog != null) {
            dialog.dismiss();
        }
        // Forwarding comes after dismissal, so the callback runs with the dialog already closing.
        userClickListener.onUserClick(str);
    }
}
