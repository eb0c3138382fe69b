/*
 * Applies a sort choice from a publications list toolbar's popup menu, where kinds 0, 1 and 2
 * select title, rate and date sorting. Each kind closes the sort popup if one exists and sets the
 * sort on the stored NewspaperFilter. It then rebuilds the toolbar's menu items from that filter
 * and passes the same filter to the details listener. The clicked view, menu item and position
 * arguments are not used.
 */
package unnamed;

import android.view.View;

import com.evsanor.pressreader.android.core.catalog.NewspaperFilter;
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar;

import app.ui.menu.MenuItem2;
import app.ui.misc.ContextMenuPopup;

public final class ToolbarSortListener implements MenuItem2.ItemClickListener {
    public final int kind;
    public final Object toolbar;
    /**
     * The same filter object receives setSort and is then passed both to buildMenuItems and to the
     * listener.
     */
    public final Object filter;

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem, int i) {
        switch (this.kind) {
            case 0:
                PublicationsListToolbar publicationsListToolbar = (PublicationsListToolbar) this.toolbar;
                ContextMenuPopup contextMenuPopup = publicationsListToolbar.sortPopup;
                if (contextMenuPopup != null) {
                    // The popup is dismissed before the sort changes; a null popup is skipped.
                    contextMenuPopup.dismiss();
                }
                ((NewspaperFilter) this.filter).setSort(NewspaperFilter.SortType.Title);
                // Runs after setSort, so the menu is rebuilt from the new sort.
                publicationsListToolbar.buildMenuItems((NewspaperFilter) this.filter);
                // The listener is read at click time. With none set, the sort still changes and
                // the menu is rebuilt, but nobody is notified.
                PublicationsListToolbar.Listener detailsListener = publicationsListToolbar.getDetailsListener();
                if (detailsListener != null) {
                    detailsListener.onFilterSelected((NewspaperFilter) this.filter);
                    return;
                }
                return;
            case 1:
                PublicationsListToolbar publicationsListToolbar2 = (PublicationsListToolbar) this.toolbar;
                ContextMenuPopup contextMenuPopup2 = publicationsListToolbar2.sortPopup;
                if (contextMenuPopup2 != null) {
                    contextMenuPopup2.dismiss();
                }
                ((NewspaperFilter) this.filter).setSort(NewspaperFilter.SortType.Rate);
                // Same sequence as kind 0, using SortType.Rate.
                publicationsListToolbar2.buildMenuItems((NewspaperFilter) this.filter);
                PublicationsListToolbar.Listener detailsListener2 = publicationsListToolbar2.getDetailsListener();
                if (detailsListener2 != null) {
                    detailsListener2.onFilterSelected((NewspaperFilter) this.filter);
                    return;
                }
                return;
            case 2:
                PublicationsListToolbar publicationsListToolbar3 = (PublicationsListToolbar) this.toolbar;
                ContextMenuPopup contextMenuPopup3 = publicationsListToolbar3.sortPopup;
                if (contextMenuPopup3 != null) {
                    contextMenuPopup3.dismiss();
                }
                ((NewspaperFilter) this.filter).setSort(NewspaperFilter.SortType.Date);
                // Same sequence as kind 0, using SortType.Date.
                publicationsListToolbar3.buildMenuItems((NewspaperFilter) this.filter);
                PublicationsListToolbar.Listener detailsListener3 = publicationsListToolbar3.getDetailsListener();
                if (detailsListener3 != null) {
                    detailsListener3.onFilterSelected((NewspaperFilter) this.filter);
                    return;
                }
                return;
            default:
                throw null;
        }
    }

    public ToolbarSortListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.toolbar = obj;
        this.filter = obj2;
    }
}
