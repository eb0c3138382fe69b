/*
 * Shows one horizontal publications section per selected name from a FilterViewModel. Three lists
 * in the view model are read in parallel by position: selected names as keys, excluded names as
 * titles, and source results as LiveData. Binding wires the header click, the scroll listener and
 * a LiveData observer tied to the lifecycle owner. Recycling saves each section's scroll state by
 * position and removes that observer again.
 */
package app.hub.adapters;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import app.catalog.search.FilterViewModel;
import app.catalog.search.SearchResult;
import app.controller.BaseController;
import app.controller.LifecycleOwnerAdapter;
import app.dialog.Resource;
import app.lifecycle.ViewUtilsKt;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * [RecyclerView.Adapter] which shows [PublicationsSectionView].
 */
public final class PublicationsSectionAdapter extends RecyclerView.Adapter<PublicationsItemHolder> {

    /**
     * Holds one saved scroll state per section position, starting as null. It is written on
     * recycle and handed back to setNewspapers on the next bind.
     */
    public final List<Parcelable> savedRecyclerStates;

    public final FilterViewModel viewModel;

    public final LifecycleOwner lifecycleOwner;

    public final OnHeaderClickListener listener;


    /**
     * Constructor requiring [FilterViewModel] and [LifecycleOwner] to subscribe to the data feed
     * and [OnHeaderClickListener] to handle users clicks on section headers.
     */
    public PublicationsSectionAdapter(final FilterViewModel viewModel, final LifecycleOwner viewLifecycleOwner,
                                      final OnHeaderClickListener listener) {
        this.viewModel = viewModel;
        this.lifecycleOwner = viewLifecycleOwner;
        this.listener = listener;

        // The slot count is fixed here from the number of selected names, so positions passed to
        // get and set must stay below this count.
        int size = viewModel.getSelectedNames().size();
        List<Parcelable> arrayList = new ArrayList(size);
        for (int i = 0; i < size; i++) {
            arrayList.add(null);
        }
        this.savedRecyclerStates = arrayList;
    }

    @Override
    public int getItemCount() {
        // Read from the view model on each call, unlike savedRecyclerStates, which keeps the size
        // it had at construction.
        return viewModel.getSelectedNames().size();
    }

    @NotNull
    @Override
    public PublicationsItemHolder onCreateViewHolder(ViewGroup parent, int type) {
        View view = ViewUtilsKt.getLayoutInflater(parent).inflate(R.layout.publications_issues_item, parent, false);
        return new PublicationsItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NotNull PublicationsItemHolder holder, int position) {
        PublicationsSectionView sectionView = holder.getSectionView();
        PublicationsHeaderView headerView = holder.getHeaderView();
        // key and value come from two lists indexed by the same position, so both lists must be at
        // least as long as selectedNames.
        String key = (String) viewModel.getSelectedNames().get(position);
        String value = (String) viewModel.getExcludedNames().get(position);
        LiveData<Resource<SearchResult>> data = (LiveData<Resource<SearchResult>>) viewModel.getSourceResults().get(position);
        // The section is bound only when the LiveData, its resource, the search result and its
        // newspapers are all present. Otherwise the holder keeps whatever the previous binding
        // left.
        if (data != null) {
            Resource<SearchResult> result = data.getValue();
            if (result != null) {
                SearchResult searchResult = result.getValue();
                if (searchResult != null) {
                    List newspapers = searchResult.newspapers;
                    if (newspapers != null) {
                        PublicationsHeaderView publicationsHeaderView = headerView;
                        int columnCount = headerView.getContext().getResources().getInteger(R.integer.publications_column_count);
                        int i = columnCount + 1;
                        // The flag is true only when there are more newspapers than columns plus
                        // one. For example, with 3 columns it is true for 5 newspapers and false
                        // for 4.
                        publicationsHeaderView.bindTitle(value, newspapers.size() > i);
                        publicationsHeaderView.setListener(new HeaderClickListener(this, key, value));
                        List<Parcelable> parcelableList = this.savedRecyclerStates;
                        // A null state, such as a section that has never been recycled, leaves the
                        // restore step with nothing to apply.
                        sectionView.setNewspapers(newspapers, this.viewModel.getKey(), parcelableList.get(position), this.viewModel.getFilter().mode);
                        // Each bind also observes the section's LiveData for the lifecycle owner.
                        // onViewRecycled removes those observers, so rebinding does not stack
                        // them.
                        sectionView.setScrollListener(new SectionScrollListener(this, key));
                        ((LiveData) this.viewModel.getSourceResults().get(position)).observe(this.lifecycleOwner, new ServiceHolder(sectionView));
                    }
                }
            }
        }

    }

    @Override
    public void onViewRecycled(@NotNull PublicationsItemHolder holder) {
        // The holder may no longer have a valid adapter position; position-based state is skipped
        // then.
        int position = holder.getBindingAdapterPosition();
        PublicationsSectionView sectionView = holder.getSectionView();
        if (position != RecyclerView.NO_POSITION) {
            // The state is captured before the subscription and listener are torn down.
            savedRecyclerStates.set(position, sectionView.getRecyclerState());
        }
        // The section view's subscriptions are cleared and its scroll listener is dropped even
        // when the position is unknown, so a recycled view holds no live callbacks.
        sectionView.getSubscription().clear();
        sectionView.setScrollListener(null);
        if (position != RecyclerView.NO_POSITION) {
            ((LiveData) viewModel.getSourceResults().get(position)).removeObservers(lifecycleOwner);
        }
    }

    /**
     * Receives a section's key and its display name when its header is clicked.
     */
    public interface OnHeaderClickListener {
        void onHeaderClick(String category, String filterName);
    }

    /**
     * Loads more of a section when its list scrolls near the start (see SectionScrollListener).
     */
    public SectionListener sectionListener;

    public interface SectionListener {
        void loadSection(String sectionKey);
    }

}
