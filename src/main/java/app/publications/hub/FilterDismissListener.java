/*
 * Handles a popup menu item click by dismissing the popup kept in the controller's contentSource,
 * when there is one, then calling showOverflowMenu anchored on moreButton.
 */
package app.publications.hub;

import android.view.View;
import android.widget.ImageButton;

import app.ui.menu.MenuItem2;
import app.ui.misc.ContextMenuPopup;

public final class FilterDismissListener implements MenuItem2.ItemClickListener {

    public final PublicationDetailsController controller;

    public FilterDismissListener(PublicationDetailsController controller) {
        this.controller = controller;
    }

    @Override
    final public void onItemClick(View view, MenuItem2 item, int position) {
        ContextMenuPopup p = controller.contentSource;
        // Null when no popup has been stored yet, in which case only the menu call runs.
        if (p != null) {
            p.dismiss();
        }
        ImageButton moreButton = controller.moreButton;
        PublicationDetailsController.showOverflowMenu(controller, moreButton);
    }
}
