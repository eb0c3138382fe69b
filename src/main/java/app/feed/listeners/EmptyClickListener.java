/*
 * Shared click listener whose onClick only reads FlowBlockListView.INITIAL_INDEX and has no other
 * effect.
 */
package app.feed.listeners;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class EmptyClickListener implements View.OnClickListener {
    public static final EmptyClickListener INSTANCE = new EmptyClickListener();

    @Override
    public final void onClick(View view) {
        int i = FlowBlockListView.INITIAL_INDEX;
    }
}
