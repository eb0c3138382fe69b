/*
 * Menu item listener that hands any popup item click to the flow list view, then closes its popup
 * dialog.
 */
package app.feed.listeners;

import android.view.View;

import app.ui.menu.MenuItem2;
import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

public final class FlowPopupItemListener implements MenuItem2.ItemClickListener {
    public final FlowBlockListView flowListView;

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem2, int i) {
        FlowBlockListView flowBlockListView = this.flowListView;
        // The clicked view, item and position are ignored; the list view alone decides what the
        // click means.
        flowBlockListView.onPopupItemClick();
        flowBlockListView.popupDialog.dismiss();
    }

    public FlowPopupItemListener(FlowBlockListView flowBlockListView) {
        this.flowListView = flowBlockListView;
    }
}
