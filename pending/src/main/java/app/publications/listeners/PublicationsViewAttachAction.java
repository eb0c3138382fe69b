package app.publications.listeners;

import android.graphics.Point;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.search.HomeViewModel;
import app.hub.adapters.PublicationsGridAdapter;
import app.support.ServiceLocatorHelper;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView;

import java.util.Map;

/**
 * Runs when the search results view is attached: it clears the earlier bindings, builds the grid
 * adapter, subscribes to the view model and restores the scroll position.
 */
public final class PublicationsViewAttachAction extends c1.v.c.m implements c1.v.b.l {
    public final o1.q.j_2 $observer;
    public final HomeViewModel $viewModel;
    public final SearchResultsPublicationsView view;

    public PublicationsViewAttachAction(SearchResultsPublicationsView searchResultsPublicationsView, o1.q.j_2 lifecycleOwner, HomeViewModel homeViewModel) {
        super(1);
        this.view = searchResultsPublicationsView;
        this.$observer = lifecycleOwner;
        this.$viewModel = homeViewModel;
    }

    @Override
    public Object g(Object obj) {
        c1.v.c.k.e((View) obj, "it");
        // The previous clear action runs and is dropped first, so repeated attaches never leave
        // two sets of observers on the same LiveData.
        c1.v.b.a<c1.o> onClear = this.view.getOnClear();
        if (onClear != null) {
            onClear.invoke();
        }
        this.view.setOnClear(null);
        SearchResultsPublicationsView publicationsView = this.view;
        o1.q.j_2 lifecycleOwner = this.$observer;
        HomeViewModel homeViewModel = this.$viewModel;
        int columnCount = publicationsView.getResources().getInteger(R.integer.publications_column_count);
        int measuredWidth = publicationsView.getMeasuredWidth();
        RecyclerView recyclerView = publicationsView.itemsRecycler;
        if (recyclerView == null) {
            c1.v.c.k.m("itemsRecycler");
            throw null;
        }
        // The usable width leaves out the recycler's left and right padding, because the items are
        // laid out inside that padding.
        int widthWithoutLeftPadding = measuredWidth - recyclerView.getPaddingLeft();
        RecyclerView recyclerView2 = publicationsView.itemsRecycler;
        if (recyclerView2 == null) {
            c1.v.c.k.m("itemsRecycler");
            throw null;
        }
        int availableWidth = widthWithoutLeftPadding - recyclerView2.getPaddingRight();
        int itemWidth = ServiceLocatorHelper.calculateItemWidth(publicationsView.horizontalItemSpacing, columnCount, availableWidth, columnCount);
        // Item height is 1.29 times the width, so a 200 px wide item is 258 px tall.
        int itemHeight = (int) (itemWidth * 1.29F);
        RecyclerView recyclerView3 = publicationsView.itemsRecycler;
        if (recyclerView3 == null) {
            c1.v.c.k.m("itemsRecycler");
            throw null;
        }
        // The size is worked out from the measured width at attach time, so a zero measured width
        // gives zero-sized items.
        recyclerView3.setAdapter(new PublicationsGridAdapter(new Point(itemWidth, itemHeight), false, publicationsView.disposables, lifecycleOwner, homeViewModel, 0, 32));
        RecyclerView recyclerView4 = publicationsView.itemsRecycler;
        if (recyclerView4 == null) {
            c1.v.c.k.m("itemsRecycler");
            throw null;
        }
        recyclerView4.s(new ScrollListener(homeViewModel));
        homeViewModel.getPublicationResults().e(lifecycleOwner, publicationsView);
        homeViewModel.getToggleResult().e(lifecycleOwner, publicationsView.searchStateObserver);
        // This clear action is saved so the next attach, or the owner of the view, can undo both
        // subscriptions made above.
        publicationsView.onClear = new PublicationsDetachAction(publicationsView, homeViewModel);
        RecyclerView recyclerView5 = publicationsView.itemsRecycler;
        if (recyclerView5 == null) {
            c1.v.c.k.m("itemsRecycler");
            throw null;
        }
        RecyclerView.LayoutManager layoutManager = recyclerView5.getLayoutManager();
        if (layoutManager != null) {
            Parcelable savedState = null;
            HomeViewModel tabViewModel = publicationsView.tabRef.get();
            if (tabViewModel != null) {
                Map<String, Parcelable> savedStates = tabViewModel.getSavedStates();
                if (savedStates != null) {
                    savedState = savedStates.get(publicationsView.viewStateKey);
                }
            }
            // A missing view model or missing saved state passes null, which leaves the layout
            // manager's current state as it is.
            layoutManager.onRestoreInstanceState(savedState);
        }
        return c1.o.a;
    }
}
