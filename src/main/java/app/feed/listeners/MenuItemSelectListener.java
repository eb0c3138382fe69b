/*
 * When any menu item is chosen, opens a new FontSizeSheet and then dismisses the list view's
 * popup, whatever the item or position.
 */
package app.feed.listeners;

import android.view.View;

import app.collections.dialog.FontSizeSheet;
import app.ui.menu.MenuItem2;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

import java.util.Objects;

public final class MenuItemSelectListener implements MenuItem2.ItemClickListener {
    public final FlowBlockListView listView;

    @Override
    public final void onItemClick(View view, MenuItem2 item, int n) {
        FlowBlockListView listView = this.listView;
        Objects.requireNonNull(listView);
        new FontSizeSheet(listView.getContext()).show();
        // Relies on popupDialog having been set, which MenuOpenListener does before the popup is
        // shown.
        listView.popupDialog.dismiss();
    }

    public MenuItemSelectListener(FlowBlockListView listView) {
        this.listView = listView;
    }
}
