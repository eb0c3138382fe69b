/*
 * Runs the onboarding screen with two adapters, one for the publications grid and one for search
 * results, both fed from a PublicationsViewModel that is created the first time the view is built.
 * onCreateView finds the views and wires the toolbar search item, the continue button and the
 * status view's button to listeners that are given this controller. It then subscribes observers
 * to the view model's publications, search results, selection, edit state, tab, navigation and
 * error. The static helpers take the fragment as an argument and choose which adapter to change,
 * either by tab or by a flag.
 */
package app.onboarding.decor;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.SearchView;
import com.evsanor.pressreader.android.view.LoadingStatusView;

import java.util.List;
import java.util.Objects;

import app.catalog2.Issue;
import app.controller.BaseController;
import app.cover.PublicationSelector;
import app.dialog.Resource;
import app.onboarding.adapter.OemOnboardingAdapter;
import app.onboarding.item.ListItem;
import app.onboarding.model.OnboardingViewModel;
import app.onboarding.model.PublicationsViewModel;
import app.view.util.AppUtils;
import unnamed.SearchClearAction;
import unnamed.ToolbarActionClickListener;

/**
 * Onboarding: the user picks the publications to read from a grid of sections, or from search
 * results, then continues. Picks are saved by the view model as they are made; continuing
 * finishes onboarding and goes to the destination passed in the arguments.
 */
public class OemOnboardingFragment extends BaseController {
    /**
     * These fields are public and are set in onCreateView. They are null until then, which is why
     * the methods below check them before use.
     */
    public Toolbar toolbar;
    public RecyclerView gridView;
    public RecyclerView searchResultsView;
    public ViewGroup searchGridView;
    public ViewGroup searchContainer;
    public SearchView searchView;
    public LoadingStatusView statusView;
    public Button continueButton;
    public OemOnboardingAdapter adapter;
    public OemOnboardingAdapter searchAdapter;
    /**
     * The view model survives view recreation: onCreateView makes it only when it is null, and it
     * is taken from this controller's ViewModelStore.
     */
    public PublicationsViewModel viewModel;

    public OemOnboardingFragment(@Nullable Bundle args) {
        super(args);
    }

    /**
     * Throws NullPointerException with the message "viewModel" when called before onCreateView has
     * made the view model.
     */
    public static OnboardingViewModel requireViewModel(OemOnboardingFragment fragment) {
        return Objects.requireNonNull(fragment.viewModel, "viewModel");
    }

    /**
     * Shows a list state on the tab it belongs to: the status while loading or failed, the rows
     * once loaded.
     */
    public static void applyPublicationsState(OemOnboardingFragment fragment, Resource<List<ListItem<?>>> resource,
                                              OnboardingViewModel.OnboardingTab tab) {
        // Every tab other than Publications maps to the search adapter. A null adapter means the
        // view has not been built, so the state is dropped.
        OemOnboardingAdapter target = tab == OnboardingViewModel.OnboardingTab.Publications ? fragment.adapter : fragment.searchAdapter;
        if (target == null) {
            return;
        }
        // Only a success carries rows. Loading and error states leave the last submitted list in
        // place and only change the status view.
        if (resource instanceof Resource.Success) {
            target.submitList(((Resource.Success<List<ListItem<?>>>) resource).getValue());
        }
        // Both tabs share one status view, so only the current tab's state is shown on it. The
        // other tab's rows are still submitted, but its loading or error status is not shown.
        if (requireViewModel(fragment).getTab().getValue() == tab) {
            AppUtils.bindLoadingStatus(resource, fragment.statusView);
        }
    }

    /** Redraws the cell of a publication whose pick changed, in the grid or in the search results. */
    public static void updatePublicationCell(OemOnboardingFragment fragment, Issue issue, boolean searchResults) {
        OemOnboardingAdapter target = searchResults ? fragment.searchAdapter : fragment.adapter;
        if (target != null) {
            // positionOf returns -1 when this list does not hold the issue, and then nothing is
            // redrawn.
            int position = target.positionOf(issue);
            if (position >= 0) {
                target.notifyItemChanged(position);
            }
        }
    }

    public boolean isSearchMode() {
        // Before the tab has a value this compares null and returns false, so the screen starts
        // out of search mode.
        return requireViewModel(this).getTab().getValue() == OnboardingViewModel.OnboardingTab.PublicationsSearch;
    }

    /** The search field shows only on the search tab. */
    public void updateVisibility() {
        if (searchContainer != null) {
            searchContainer.setVisibility(isSearchMode() ? View.VISIBLE : View.GONE);
        }
    }

    /** The toolbar lifts off the grid as much as the grid's top cells slide under it (0 to 1). */
    public void updateToolbarAppearance(float overlap) {
        if (toolbar != null) {
            // The overlap is clamped to the range 0 to 1 and then scaled to at most 4dp. For
            // example, 0.5 gives 2dp of elevation, 3 gives 4dp and -1 gives none.
            toolbar.setElevation(Math.max(0f, Math.min(1f, overlap)) * AppUtils.dpToPx(4));
        }
    }

    /** Continue is offered once the list is ready on the publications tab, with or without picks. */
    public void updateContinueButton(OnboardingViewModel.EditState state) {
        if (continueButton != null) {
            // The button is hidden only in the Idle state; every other edit state shows it.
            continueButton.setVisibility(state instanceof OnboardingViewModel.EditState.Idle ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public boolean handleBack() {
        // Back is reported as handled only while the view model is in edit mode.
        return requireViewModel(this).isEditMode();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, @Nullable Bundle savedViewState) {
        // The view model is created once. The factory passes the application and this controller's
        // args to it, and the provider returns the same instance on later calls with the same
        // store.
        if (viewModel == null) {
            final Activity activity = Objects.requireNonNull(getActivity(), "activity");
            final Bundle args = getArgs();
            viewModel = new ViewModelProvider(getViewModelStore(), new ViewModelProvider.Factory() {
                @NonNull
                @Override
                @SuppressWarnings("unchecked")
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    // The unchecked cast holds because this factory is used only by get with
                    // PublicationsViewModel.class.
                    return (T) new PublicationsViewModel(activity.getApplication(), args);
                }
            }).get(PublicationsViewModel.class);
        }

        View view = inflater.inflate(R.layout.oem_onboarding_fragment, container, false);
        toolbar = view.findViewById(R.id.toolbar);
        gridView = view.findViewById(R.id.onboarding_grid);
        searchGridView = view.findViewById(R.id.onboarding_search_grid);
        searchResultsView = view.findViewById(R.id.onboarding_search_results);
        searchContainer = view.findViewById(R.id.onboarding_search_container);
        statusView = view.findViewById(R.id.onboarding_loading_status_view);
        continueButton = view.findViewById(R.id.onboarding_continue_button);

        toolbar.setTitle(R.string.oem_onboarding_header);
        toolbar.inflateMenu(R.menu.oem_onboarding);
        // All three actions use the same listener class, told apart by its first argument: 0 for
        // the search menu item, 1 for continue and 2 for the status view's button. The menu
        // callback returns true, so the item click counts as handled.
        final ToolbarActionClickListener searchAction = new ToolbarActionClickListener(0, this);
        toolbar.getMenu().findItem(R.id.action_onboarding_search).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                searchAction.onClick(toolbar);
                return true;
            }
        });
        continueButton.setOnClickListener(new ToolbarActionClickListener(1, this));
        statusView.getButton().setOnClickListener(new ToolbarActionClickListener(2, this));

        // Inflated from the layout: only SearchView's two-argument constructor sets up its views.
        searchView = view.findViewById(R.id.onboarding_search_view);
        // Typing in the search field and tapping its close button each go to a listener that is
        // given this controller.
        searchView.setListener(new SearchTextListener(this));
        searchView.setOnCloseClick(new SearchClearAction(1, this));

        // Each adapter gets its own selector, so picks are shown separately in the grid and in the
        // search results. Its click listener is told which of the two lists it serves.
        adapter = createAdapter(false);
        searchAdapter = createAdapter(true);
        setUpGrid(gridView, adapter);
        setUpGrid(searchResultsView, searchAdapter);
        // Scrolling the grid drives the toolbar's elevation, while the search results have a
        // scroll listener of their own.
        gridView.addOnScrollListener(new ToolbarScrollListener(this, toolbar));
        searchResultsView.addOnScrollListener(new SearchScrollListener(this));

        // The observers are bound to the view's lifecycle owner. They stop when the view is
        // destroyed, and the next onCreateView adds them again without keeping the old ones.
        LifecycleOwner owner = getViewLifecycleOwner();
        // One observer class serves both lists; 0 marks the grid's publications and 1 marks the
        // search results.
        viewModel.getPublications().observe(owner, new unnamed.PublicationsObserver(0, this));
        viewModel.getSearchResults().observe(owner, new unnamed.PublicationsObserver(1, this));
        viewModel.getSelection().observe(owner, new PublicationsObserver(this));
        viewModel.getEditState().observe(owner, new ViewStateObserver(this));
        viewModel.getTab().observe(owner, new ViewModelStateObserver(this));
        viewModel.getNavigation().observe(owner, new NavigationObserver(this));
        viewModel.getError().observe(owner, new ActivityLaunchObserver(this));
        return view;
    }

    private OemOnboardingAdapter createAdapter(boolean searchResults) {
        PublicationSelector selector = new PublicationSelector();
        PublicationClickListener listener = new PublicationClickListener(this, searchResults);
        // The same listener is set on both the selector and the selector's cover loader.
        selector.listener = listener;
        selector.loader.listener = listener;
        return new OemOnboardingAdapter(selector);
    }

    private void setUpGrid(RecyclerView recyclerView, final OemOnboardingAdapter gridAdapter) {
        // The column count comes from resources, so it can differ between screen configurations.
        final int spanCount = recyclerView.getResources().getInteger(R.integer.publications_column_count);
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), spanCount);
        // With 3 columns, a header fills a row by itself and the publications below it fill three
        // to a row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return gridAdapter.spanSize(position, spanCount);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(gridAdapter);
        // The spacing between rows comes from the publications cell-spacing dimension.
        recyclerView.addItemDecoration(new BottomSpacingDecoration(0, recyclerView.getResources().getDimensionPixelOffset(R.dimen.publications_publication_vertical_cell_spacing)));
    }
}
