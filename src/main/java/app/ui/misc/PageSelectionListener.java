/*
 * Reacts to page-selection changes in a PagesView. It refreshes the context view's items, sets the
 * title for zero, one or many pages, and enables or disables the menu entries. It then hands the
 * selected page ids to the action of each listed menu item.
 */
package app.ui.misc;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.view.CreatePageSetContextView;
import com.evsanor.pressreader.android.view.PagesView;

import app.di.AppContainer;
import app.ui.menu.MenuAction;
import app.ui.menu.MenuItem2;
import app.ui.menu.PlainMenuAdapter;
import app.view.util.AppUtils;

import java.util.List;
import java.util.Objects;
import java.util.Set;

public class PageSelectionListener implements PagesView.SelectionListener {
   public final CreatePageSetContextView contextView;
   public final List listeners;

   public PageSelectionListener(CreatePageSetContextView contextView, List listeners) {
      this.contextView = contextView;
      this.listeners = listeners;
   }

   @Override
   public void onSelectionChanged(Set<Integer> pages) {
      CreatePageSetContextView.refreshItems(this.contextView, pages);
      CreatePageSetContextView view = this.contextView;
      Objects.requireNonNull(view);
      if (pages.isEmpty()) {
         view.titleView.setText(R.string.select_page);
      } else if (pages.size() == 1) {
         view.titleView.setText(R.string.page_selected);
      } else {
         // For example, three selected pages pass "3" into the pages_selected format.
         view.titleView.setText(AppContainer.getInstance().appContext.getString(R.string.pages_selected, String.valueOf(pages.size())));
      }

      PlainMenuAdapter adapter = view.adapter;
      boolean hasSelection = !pages.isEmpty();
      for (MenuItem2 item : adapter.items) {
         // With nothing selected, every item is disabled. Otherwise items that are not visible are
         // enabled, and visible ones are enabled only when AppUtils.hasFullAccess is true.
         item.enabled = hasSelection && (!item.visible || AppUtils.hasFullAccess());
      }

      adapter.notifyDataSetChanged();
      // The raw list is read as MenuItem2 entries. Each action receives the same Set instance that
      // was passed in, not a copy.
      for (MenuItem2 item : (List<MenuItem2>) this.listeners) {
         MenuAction action = item.onClick;
         if (action != null) {
            action.pageIds = pages;
         }
      }
   }
}
