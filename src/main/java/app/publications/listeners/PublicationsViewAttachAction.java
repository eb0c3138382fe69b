/*
 * Runs when the search results publications view is attached. It first tears down earlier
 * bindings, then sizes grid items to the measured width and installs a fresh grid adapter and
 * scroll listener. Next it subscribes the view to the search view model and restores the saved
 * scroll position. Clearing first keeps a repeated attach from leaving duplicate LiveData
 * observers; the matching PublicationsDetachAction is then stored as onClear for the next attach.
 */
package app.publications.listeners;

import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.search.SearchViewModel;
import app.hub.adapters.PublicationsGridAdapter;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import java.util.Map;
import androidx.lifecycle.LifecycleOwner;
import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.UninitializedPropertyAccessException;

public final class PublicationsViewAttachAction extends Lambda<Unit> implements Function1<View, Unit> {
    public final LifecycleOwner $observer;
    public final SearchViewModel $viewModel;
    public final SearchResultsPublicationsView view;

    public PublicationsViewAttachAction(SearchResultsPublicationsView searchResultsPublicationsView, LifecycleOwner lifecycleOwner, SearchViewModel homeViewModel) {
        super(1);
        this.view = searchResultsPublicationsView;
        this.$observer = lifecycleOwner;
        this.$viewModel = homeViewModel;
    }

    @Override
    public Unit invoke(View obj) {
        Objects.requireNonNull((View) obj, "it");
        // The previous onClear removes the observers added by the last attach, and it is reset to
        // null before new ones are registered.
        Function0<Unit> onClear = this.view.getOnClear();
        if (onClear != null) {
            onClear.invoke();
        }
        this.view.setOnClear(null);
        SearchResultsPublicationsView publicationsView = this.view;
        LifecycleOwner lifecycleOwner = this.$observer;
        SearchViewModel homeViewModel = this.$viewModel;
        int columnCount = publicationsView.getResources().getInteger(R.integer.publications_column_count);
        int measuredWidth = publicationsView.getMeasuredWidth();
        RecyclerView recyclerView = publicationsView.itemsRecycler;
        if (recyclerView == null) {
            throw new UninitializedPropertyAccessException("lateinit property itemsRecycler has not been initialized");
        }
        int widthWithoutLeftPadding = measuredWidth - recyclerView.getPaddingLeft();
        RecyclerView recyclerView2 = publicationsView.itemsRecycler;
        if (recyclerView2 == null) {
            throw new UninitializedPropertyAccessException("lateinit property itemsRecycler has not been initialized");
        }
        int availableWidth = widthWithoutLeftPadding - recyclerView2.getPaddingRight();
        // Each column's width is the padded-in width, minus the gaps between columns, divided by
        // columnCount with integer truncation; height is 1.29 times that width. For example,
        // 1000px measured width, 20px padding each side, 3 columns and 12px spacing give (960 -
        // 24) / 3 = 312px wide and 312 * 1.29 = 402px tall.
        int itemWidth = (availableWidth - publicationsView.getHorizontalItemSpacing() * (columnCount - 1)) / columnCount;
        int itemHeight = (int) (itemWidth * 1.29F);
        RecyclerView recyclerView3 = publicationsView.itemsRecycler;
        if (recyclerView3 == null) {
            throw new UninitializedPropertyAccessException("lateinit property itemsRecycler has not been initialized");
        }
        recyclerView3.setAdapter(new PublicationsGridAdapter(new Point(itemWidth, itemHeight), false, publicationsView.disposables, lifecycleOwner, homeViewModel, 0, 32));
        RecyclerView recyclerView4 = publicationsView.itemsRecycler;
        if (recyclerView4 == null) {
            throw new UninitializedPropertyAccessException("lateinit property itemsRecycler has not been initialized");
        }
        // Vertical scrolling through the results posts false to the view model's visible state;
        // see ScrollListener.
        recyclerView4.addOnScrollListener(new ScrollListener(homeViewModel));
        // The view itself is the observer of publication results.
        homeViewModel.getPublicationResults().observe(lifecycleOwner, publicationsView);
        homeViewModel.getSearchResult().observe(lifecycleOwner, publicationsView.searchStateObserver);
        publicationsView.setOnClear(new PublicationsDetachAction(publicationsView, homeViewModel));
        RecyclerView recyclerView5 = publicationsView.itemsRecycler;
        if (recyclerView5 == null) {
            throw new UninitializedPropertyAccessException("lateinit property itemsRecycler has not been initialized");
        }
        RecyclerView.LayoutManager layoutManager = recyclerView5.getLayoutManager();
        if (layoutManager != null) {
            Parcelable savedState = null;
            // Saved layout state is looked up in the tab's view model under the view's key. When
            // the tab model, its map or the entry is absent, null is passed to
            // onRestoreInstanceState.
            SearchViewModel tabViewModel = publicationsView.tabRef.get();
            if (tabViewModel != null) {
                Map<String, Parcelable> savedStates = tabViewModel.getSavedState();
                if (savedStates != null) {
                    savedState = savedStates.get(publicationsView.viewStateKey);
                }
            }
            layoutManager.onRestoreInstanceState(savedState);
        }
        return Unit.INSTANCE;
    }
}
