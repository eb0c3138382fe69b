/*
 * Shows the owner's progress, then calls observeLabels with a new empty set, whereas the reset
 * listener passes the adapter's current selection instead.
 */
package app.collections.dialog;

import android.view.View;

import java.util.HashSet;

public final class ClearSelectionListener implements View.OnClickListener {

    public final CollectionEditDialog owner;

    public ClearSelectionListener(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final CollectionEditDialog owner = this.owner;
        owner.showProgress();
        owner.observeLabels(new HashSet<>());
    }
}
