/*
 * Opens the overflow popup when the details button is tapped: a ContextMenuPopup is built over the
 * controller's actionItems, anchored to moreButton, shown, and kept in the controller's
 * contentSource for FilterDismissListener to dismiss.
 */
package app.publications.hub;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;

import app.ui.menu.MenuAdapter;
import app.ui.misc.ContextMenuPopup;

public final class FilterButtonClickListener implements View.OnClickListener {
    public final ImageButton button;
    public final PublicationDetailsController controller;

    public FilterButtonClickListener(ImageButton button, PublicationDetailsController controller) {
        this.button = button;
        this.controller = controller;
    }

    @Override
    final public void onClick(View view) {
        Context context = button.getContext();
        ContextMenuPopup p = ContextMenuPopup.create(context);
        // Each click builds a fresh popup and adapter from the current actionItems.
        MenuAdapter adapter = new MenuAdapter(button.getContext(), controller.actionItems);
        p.setAdapter(adapter);
        p.setAnchorView(controller.moreButton);
        p.setDropDownGravity(16);
        p.show();
        // Stored only after show, replacing any earlier reference, so an item click dismisses the
        // popup opened last.
        controller.contentSource = p;
    }
}
