/*
 * Watches article search results and, when a successful first page arrives, asks the search pager
 * adapter to show or hide its Articles section based on that page's items.
 */
package app.hub.adapters;

import androidx.lifecycle.Observer;

import app.dialog.Resource;

import com.evsanor.pressreader.android.publications.model.ArticlesSearchResult;

public final class ArticlesResultObserver<T> implements Observer {
    public final SearchPagerAdapter viewModel;

    public ArticlesResultObserver(SearchPagerAdapter localStoreViewModel) {
        this.viewModel = localStoreViewModel;
    }

    @Override
    public void onChanged(Object value) {
        Resource<? extends ArticlesSearchResult> resource = (Resource<? extends ArticlesSearchResult>) value;
        // Null values and any resource that is not a Resource.Success are ignored, since only a
        // success carries a result to check.
        if (resource != null && (resource instanceof Resource.Success)) {
            ArticlesSearchResult articlesSearchResult = (ArticlesSearchResult) resource.getValue();
            // Only a page starting at offset 0 counts, so a later page (offset 20, say) never
            // changes the section's visibility.
            if (articlesSearchResult != null && articlesSearchResult.getStartOffset() == 0) {
                SearchPagerAdapter localStoreViewModel = this.viewModel;
                ArticlesSearchResult firstPage = (ArticlesSearchResult) resource.getValue();
                SearchPagerAdapter.updateSectionVisibility(localStoreViewModel, firstPage != null ? firstPage.getItems() : null, SearchPagerAdapter.SearchSection.Articles);
            }
        }
    }
}
