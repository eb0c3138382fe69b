/*
 * Handles a click on a collection row in the collections list. On tablets, it selects that
 * collection on the channel holder that the adapter belongs to and then closes the dialog.
 */
package app.channel.holder;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import app.feed.listeners.IssueListCallbacks;
import app.view.util.AppUtils;

public final class CollectionFollowClickListener implements View.OnClickListener {
    public final CollectionListAdapter adapter;
    public final IssueListCallbacks callbacks;
    public final Collection collection;
    public final AlertDialog dialog;

    public CollectionFollowClickListener(CollectionListAdapter adapter, IssueListCallbacks callbacks,
                                         Collection collection, AlertDialog dialog) {
        this.adapter = adapter;
        this.callbacks = callbacks;
        this.collection = collection;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // On phones the click does nothing, and the dialog stays open until its OK button is
        // pressed.
        if (AppUtils.isTablet()) {
            adapter.holder.onCollectionSelected(callbacks, collection);
            // The selection is made before the dialog is dismissed.
            dialog.dismiss();
        }
    }
}
