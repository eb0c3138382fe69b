/*
 * Forwards each item tap to the ListPopupDialog's onItemSelected and passes the wrapped listener
 * along, so the dialog handles the tap and the listener is handed over with it.
 */
package app.ui.misc;

import android.view.View;
import android.widget.AdapterView;

public final class PopupItemClickForwarder implements AdapterView.OnItemClickListener {
    public final ListPopupDialog popupOwner;
    public final AdapterView.OnItemClickListener listener;

    public PopupItemClickForwarder(ListPopupDialog popupOwner, AdapterView.OnItemClickListener listener) {
        this.popupOwner = popupOwner;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        popupOwner.onItemSelected(parent, view, position, id, listener);
    }
}
