/*
 * Hides the given FilterPopup by calling setShowPopup(false), whichever view was clicked.
 */
package app.ui.misc;

import android.view.View;

import com.evsanor.pressreader.android.view.FilterPopup;

public final class FilterPopupDismissClickListener implements View.OnClickListener {
    public final FilterPopup popup;

    public FilterPopupDismissClickListener(FilterPopup popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View view) {
        popup.setShowPopup(false);
    }
}
