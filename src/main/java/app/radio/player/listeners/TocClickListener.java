/*
 * Builds and shows a table-of-contents popup when the toolbar button is clicked. Entries come from
 * the sections in the view model's items live data. Each entry shows the section's article count
 * and is marked when it is the presenter's current section. Each entry also gets its own
 * TocItemClickListener, which closes the popup and opens the chosen section.
 */
package app.radio.player.listeners;

import android.view.View;

import app.article.model2.ArticleSection;
import app.flow.article.ArticlePresenter;
import app.ui.menu.MenuAdapter;
import app.ui.menu.MenuItem2;
import app.ui.misc.ContextMenuPopup;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;

import java.util.ArrayList;
import java.util.List;

public final class TocClickListener implements View.OnClickListener {
    public final RadioListenFragment fragment;

    public TocClickListener(RadioListenFragment radioListenFragment) {
        this.fragment = radioListenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        Objects.requireNonNull(view, "view");
        List<ArticleSection> sections = RadioListenFragment.getViewModel(this.fragment).items.getValue();
        // No popup appears while items holds no list.
        if (sections != null) {
            ContextMenuPopup create = ContextMenuPopup.create(view.getContext());
            ArrayList<MenuItem2> arrayList = new ArrayList<>(sections.size());
            int size = sections.size();
            for (int i = 0; i < size; i++) {
                // subtitle is the number of articles in the section
                ArticlePresenter articlePresenter = RadioListenFragment.getViewModel(this.fragment).presenter;
                List sectionArticles = articlePresenter != null ? articlePresenter.getSectionArticles(i) : null;
                // A section with 4 articles gets the count text "4".
                String valueOf = String.valueOf(sectionArticles != null ? Integer.valueOf(sectionArticles.size()) : null);
                ArticlePresenter currentPresenter = RadioListenFragment.getViewModel(this.fragment).presenter;
                // The selected flag compares the current section index with i. A missing presenter
                // yields -1, which matches no entry, so nothing is marked.
                MenuItem2 menuItem2 = new MenuItem2(0, 0, sections.get(i).title, valueOf,
                        (currentPresenter != null ? currentPresenter.getSectionIndex() : -1) == i,
                        new TocItemClickListener(create, this, view));
                arrayList.add(menuItem2);
            }
            // The popup is anchored to the toc button found under the clicked view, not to the
            // clicked view itself.
            create.setAnchorView(view.findViewById(R.id.radio_toolbar_toc));
            MenuAdapter menuAdapter = new MenuAdapter(view.getContext(), arrayList);
            // The light, icon-free layouts are set on the adapter before it is attached to the
            // popup.
            menuAdapter.itemLayout = R.layout.menu_list_item_light_noicon;
            menuAdapter.headerLayout = R.layout.menu_list_item_header_light;
            create.setAdapter(menuAdapter);
            create.show();
        }
    }
}
