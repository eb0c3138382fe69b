/*
 * Menu action that closes the given popup and flips the smart-zoom preference stored under
 * "smart_zoom". It then asks the current render view, if there is one, to redraw. With no current
 * render view, the preference still changes.
 */
package app.gallery;

import android.view.View;

import com.evsanor.pressreader.android.NewspaperView;

import app.settings2.AppSettings2;
import app.ui.menu.MenuItem2;
import app.ui.misc.ContextMenuPopup;

public final class SmartZoomToggleCallback implements MenuItem2.ItemClickListener {
    public final NewspaperView owner;
    public final ContextMenuPopup pageHolder;

    public SmartZoomToggleCallback(NewspaperView newspaperView, ContextMenuPopup contextMenuPopup) {
        this.owner = newspaperView;
        this.pageHolder = contextMenuPopup;
    }

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem2, int i) {
        NewspaperView newspaperView = this.owner;
        newspaperView.dismissDialog(this.pageHolder);
        AppSettings2 appSettings2 = newspaperView.libraryPrefs;
        boolean z = !appSettings2.isSmartZoom();
        appSettings2.mainPrefs.edit().putBoolean("smart_zoom", z).apply();
        View currentRenderView = newspaperView.getCurrentRenderView();
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }
}
