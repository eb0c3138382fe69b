/*
 * Handles a choice in the table-of-contents popup by closing the popup and asking the view model's
 * presenter to open the chosen section. The position argument is used directly as the section
 * index, which matches because the popup lists the sections in order.
 */
package app.radio.player.listeners;

import android.view.View;

import app.flow.article.ArticlePresenter;
import app.media.playback.MediaViewModel;
import app.ui.menu.MenuItem2;
import app.ui.misc.ContextMenuPopup;

public final class TocItemClickListener implements MenuItem2.ItemClickListener {
    public final ContextMenuPopup popup;
    public final TocClickListener clickListener;

    public TocItemClickListener(ContextMenuPopup contextMenuPopup, TocClickListener tocClickListener, View view) {
        this.popup = contextMenuPopup;
        this.clickListener = tocClickListener;
    }

    @Override // app.ui.menu.MenuItem2.ItemClickListener
    public final void onItemClick(View view, MenuItem2 menuItem2, int i) {
        ContextMenuPopup contextMenuPopup = this.popup;
        if (contextMenuPopup != null) {
            contextMenuPopup.dismiss();
        }
        MediaViewModel viewModel = this.clickListener.fragment.viewModel;
        // The fragment's view model must be set before any item is clicked; otherwise an
        // uninitialized-property exception is thrown.
        if (viewModel == null) {
            throw new kotlin.UninitializedPropertyAccessException("lateinit property viewModel has not been initialized");
        }
        ArticlePresenter presenter = viewModel.presenter;
        // With no presenter, the click only closes the popup.
        if (presenter != null) {
            presenter.openSection(i);
        }
    }
}
