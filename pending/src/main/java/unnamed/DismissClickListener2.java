/*
 * Handles clicks for a channels dialog. The kind given at construction picks the action: kind 0
 * finishes the dialog with 0 and null, and kind 1 asks its view model to save. Any other kind
 * throws a NullPointerException.
 */
package unnamed;

import android.view.View;

import app.channels.view.ChannelsDialogFragment;
import app.channels.viewmodel.ChannelsViewModelContract;

public final class DismissClickListener2 implements View.OnClickListener {
    public final int kind;
    /**
     * Held as Object and cast to ChannelsDialogFragment on every click, so a wrong type fails only
     * when a click arrives.
     */
    public final Object fragment;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((ChannelsDialogFragment) this.fragment).finish(0, null);
        } else if (i == 1) {
            ChannelsViewModelContract viewModel = ((ChannelsDialogFragment) this.fragment).vm;
            viewModel.save();
        } else {
            throw null;
        }
    }

    public DismissClickListener2(int i, Object obj) {
        this.kind = i;
        this.fragment = obj;
    }
}
