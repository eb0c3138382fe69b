/*
 * Click listener bound to a CollectionsPopupFragment: index 0 finishes the fragment, and index 1
 * asks the fragment's vm feed source to refresh.
 */
package unnamed;

import android.view.View;

import app.collections.popup.CollectionsPopupFragment;
import app.collections.viewmodel.FeedSource;

import java.util.Objects;
import kotlin.UninitializedPropertyAccessException;

public final class ActionClickListener implements View.OnClickListener {
    public final int caseIndex;
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.caseIndex;
        if (i == 0) {
            ((CollectionsPopupFragment) this.target).finish();
        } else if (i == 1) {
            FeedSource feedSource = ((CollectionsPopupFragment) this.target).vm;
            // vm is a lateinit property, so null here means it has not been assigned yet; the
            // Kotlin UninitializedPropertyAccessException is thrown instead of ignoring the click.
            if (feedSource != null) {
                feedSource.refresh();
            } else {
                throw new UninitializedPropertyAccessException("lateinit property vm has not been initialized");
            }
        } else {
            // Any other index throws a NullPointerException.
            throw null;
        }
    }
}
