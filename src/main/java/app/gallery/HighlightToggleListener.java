/*
 * Menu item handler that closes the popup and flips the show-highlight-full-screen setting in
 * memory. It saves the new value to the main preferences and invalidates the current render view
 * so the change is drawn at once.
 */
package app.gallery;

import android.view.View;

import app.settings2.AppSettings2;
import app.ui.misc.ContextMenuPopup;
import app.ui.menu.MenuItem2;

import com.evsanor.pressreader.android.NewspaperView;

public final class HighlightToggleListener implements MenuItem2.ItemClickListener {
    public final NewspaperView view;
    public final ContextMenuPopup popup;

    @Override
    public final void onItemClick(View clicked, MenuItem2 menuItem2, int i) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissDialog(this.popup);
        AppSettings2 appSettings2 = newspaperView.libraryPrefs;
        // The compound XOR flips the field and yields the new value, so memory and the saved
        // preference always agree: true becomes false, false becomes true.
        boolean enabled = appSettings2.showHighlightFullScreen ^= true;
        appSettings2.mainPrefs.edit().putBoolean("show_highlight_full_screen", enabled).apply();
        View currentRenderView = newspaperView.getCurrentRenderView();
        // With no render view there is nothing to redraw.
        if (currentRenderView != null) {
            currentRenderView.invalidate();
        }
    }

    public HighlightToggleListener(NewspaperView newspaperView, ContextMenuPopup contextMenuPopup) {
        this.view = newspaperView;
        this.popup = contextMenuPopup;
    }
}
