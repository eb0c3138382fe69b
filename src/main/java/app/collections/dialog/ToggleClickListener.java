/*
 * One button does two jobs for the edit dialog.
 */
package app.collections.dialog;

import android.view.View;

public final class ToggleClickListener implements View.OnClickListener {
    public final CollectionEditDialog owner;

    public ToggleClickListener(CollectionEditDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // While the create-label view is visible it calls showBookmarks, otherwise closeDialog;
        // INVISIBLE and GONE both count as not visible.
        if (owner.createLabelView.getVisibility() == View.VISIBLE) {
            owner.showBookmarks();
        } else {
            owner.closeDialog();
        }
    }
}
