/*
 * On each click, builds a fresh popup menu from the list view's menu items, anchors it to the menu
 * icon and shows it. The popup is stored on the list view so that other code, such as
 * MenuItemSelectListener, can dismiss it later.
 */
package app.feed.listeners;

import android.view.View;

import app.ui.misc.ContextMenuPopup;
import app.ui.menu.MenuAdapter;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

import androidx.appcompat.widget.ListPopupWindow;

public final class MenuOpenListener implements View.OnClickListener {
    public final FlowBlockListView listView;

    @Override
    public final void onClick(View view) {
        FlowBlockListView listView = this.listView;
        ListPopupWindow popup = listView.popupDialog;
        // A popup still on screen is closed first so two menus do not stack; the new one then
        // replaces it in popupDialog.
        if (popup != null && popup.isShowing()) {
            listView.popupDialog.dismiss();
        }
        listView.popupDialog = ContextMenuPopup.create(listView.getContext());
        MenuAdapter adapter = new MenuAdapter(listView.getContext(), 
            listView.getMenuNavItems());
        // 240 dp is converted to pixels for the current screen density.
        listView.popupDialog.setContentWidth(AppUtils.dp(240));
        // 5 is Gravity.RIGHT
        listView.popupDialog.setDropDownGravity(5);
        listView.popupDialog.setAdapter(adapter);
        listView.popupDialog.setAnchorView(listView.menuIcon);
        listView.popupDialog.show();
    }

    public MenuOpenListener(FlowBlockListView listView) {
        this.listView = listView;
    }
}
