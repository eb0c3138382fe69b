/*
 * On dismissal of the edit dialog, clears the dialog's subscriptions, then those of its label
 * adapter and, when present, of the adapter's pages view holder.
 */
package app.collections.dialog;

import app.bookmarks.collections.BookmarkCollectionsAdapter;

public final class DialogDismissRefresher implements android.content.DialogInterface.OnDismissListener {

    public final app.collections.dialog.CollectionEditDialog owner;

    public DialogDismissRefresher(app.collections.dialog.CollectionEditDialog owner) {
        this.owner = owner;
    }

    @java.lang.Override
    public void onDismiss(android.content.DialogInterface dialog) {
        final CollectionEditDialog owner = this.owner;
        // clear() disposes pending requests such as a running save, so their consumers no longer
        // run, and leaves the container usable.
        owner.disposables.clear();
        BookmarkCollectionsAdapter labelAdapter = owner.labelAdapter;
        // The adapter stays null until the adapter consumer sets it, e.g. when the dialog closes
        // before loading finished.
        if (labelAdapter != null) {
            labelAdapter.disposables.clear();
            BookmarkCollectionsAdapter.PagesViewHolder viewHolder = labelAdapter.pagesViewHolder;
            if (viewHolder != null) {
                viewHolder.pagesView.disposables.clear();
            }
        }
    }
}
