package app.feed.listeners;

import android.view.View;

import app.ui.misc.ContextMenuPopup;
import app.ui.menu.MenuAdapter;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.reading.nativeflow.flows.FlowBlockListView;

import o1.b.i.w;

/**
 * Click handler that rebuilds the list view's popup menu from its current menu items each time the
 * menu icon is tapped.
 */
public final class MenuOpenListener implements View.OnClickListener {
    public final FlowBlockListView listView;

    @Override
    public final void onClick(View view) {
        FlowBlockListView listView = this.listView;
        w popup = listView.popupDialog;
        // An existing popup is dismissed before the field is overwritten, so the old one is not
        // left on screen without a reference.
        if (popup != null && popup.b()) {
            listView.popupDialog.dismiss();
        }
        // A new popup is created on every click, so menu items changed since the last click are
        // picked up.
        listView.popupDialog = ContextMenuPopup.create(listView.getContext());
        MenuAdapter adapter = new MenuAdapter(listView.getContext(), 
            listView.getMenuNavItems());
        listView.popupDialog.r(AppUtils.dp(240));
        // 5 is Gravity.RIGHT
        listView.popupDialog.l = 5;
        listView.popupDialog.p(adapter);
        listView.popupDialog.anchorView = listView.menuIcon;
        listView.popupDialog.a();
    }

    public MenuOpenListener(FlowBlockListView listView) {
        this.listView = listView;
    }
}
