package app.hub.adapters;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.search.SearchResult;
import app.dialog.Resource;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

/**
 * Keeps one section row up to date while it is bound: each new search result of the section
 * replaces the newspapers its list shows. PublicationsSectionAdapter removes it on recycle.
 */
public final class ServiceHolder<T> implements Observer<Resource<SearchResult>> {
    public final PublicationsSectionView sectionView;

    public ServiceHolder(PublicationsSectionView sectionView) {
        this.sectionView = sectionView;
    }

    @Override
    public void onChanged(Resource<SearchResult> resource) {
        // A resource without a result (loading or failed) leaves the shown newspapers as they are.
        SearchResult result = resource != null ? resource.getValue() : null;
        RecyclerView.Adapter adapter = this.sectionView.itemsRecycler.getAdapter();
        if (result != null && adapter instanceof BaseNewspaperAdapter) {
            ((BaseNewspaperAdapter) adapter).setItems(result.newspapers);
        }
    }
}
