/*
 * Menu item handler that flips single-tap zoom and saves the value under single_tap_zoom. It
 * stores the issue's current page number on the repository record for the intent's issue_id, then
 * recreates the activity so the new setting takes effect.
 */
package app.gallery;

import android.view.View;

import app.settings2.AppSettings2;
import app.ui.misc.ContextMenuPopup;
import app.ui.menu.MenuItem2;

import com.evsanor.pressreader.android.NewspaperView;

public final class SingleTapZoomListener implements MenuItem2.ItemClickListener {
    public final NewspaperView view;
    public final ContextMenuPopup popup;

    @Override
    public final void onItemClick(View clicked, MenuItem2 menuItem2, int i) {
        NewspaperView newspaperView = this.view;
        newspaperView.dismissDialog(this.popup);
        AppSettings2 appSettings2 = newspaperView.libraryPrefs;
        // The compound XOR flips the field and returns the new value, so memory and the saved
        // preference agree.
        boolean enabled = appSettings2.singleTapZoom ^= true;
        appSettings2.mainPrefs.edit().putBoolean("single_tap_zoom", enabled).apply();
        // The page is stored before recreate so the rebuilt activity can return to the same page.
        newspaperView.issueRepository.findByIssueId(newspaperView.getIntent().getExtras().getString("issue_id")).setCurrentPageNumber(newspaperView.issue.currentPageNumber);
        newspaperView.recreate();
    }

    public SingleTapZoomListener(NewspaperView newspaperView, ContextMenuPopup contextMenuPopup) {
        this.view = newspaperView;
        this.popup = contextMenuPopup;
    }
}
