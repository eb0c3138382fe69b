/*
 * Click listener that switches the edit mode of an IssueListCallbacks target: index 0 turns edit
 * mode off and index 1 turns it on, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import app.feed.listeners.IssueListCallbacks;

public final class ToggleClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public ToggleClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.caseIndex;
        if (i == 0) {
            ((IssueListCallbacks) this.target).setEditMode(false);
        } else if (i == 1) {
            ((IssueListCallbacks) this.target).setEditMode(true);
        } else {
            // Any other index throws a NullPointerException.
            throw null;
        }
    }
}
