/*
 * Shows progress and reloads labels with the adapter's current selection; labelAdapter must
 * already be set by the adapter consumer.
 */
package app.collections.dialog;

import android.view.View;

public final class ResetClickListener implements View.OnClickListener {

    public final CollectionEditDialog owner;

    public ResetClickListener(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.showProgress();
        owner.observeLabels(owner.labelAdapter.selected);
    }
}
