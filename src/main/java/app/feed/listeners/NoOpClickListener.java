/*
 * Shared click listener whose onClick reads only FlowBlockListView.INITIAL_INDEX and has no other
 * effect.
 */
package app.feed.listeners;

import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class NoOpClickListener implements View.OnClickListener {
    public static final NoOpClickListener INSTANCE = new NoOpClickListener();

    @Override
    public final void onClick(View view) {
        int i = FlowBlockListView.INITIAL_INDEX;
    }
}
