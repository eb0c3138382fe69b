/*
 * Creates or updates the hub sections adapter once a view has been measured.
 * PublicationSectionsObserver schedules it as a one-shot pre-draw action, passing the same
 * RecyclerView as both view and list.
 */
package app.publications.hub;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.catalog.search.PublicationsHubViewModel;
import app.hub.adapters.HubItemAdapter;

import java.util.List;

public final class SectionsListUpdater implements Runnable {
    public final View view;
    public final PublicationsViewController fragment;
    public final List sections;
    public final RecyclerView recyclerView;

    public SectionsListUpdater(View view, PublicationsViewController fragment, List sections, RecyclerView recyclerView) {
        this.view = view;
        this.fragment = fragment;
        this.sections = sections;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void run() {
        HubItemAdapter adapter = fragment.sectionsAdapter;
        // Several updaters can be queued before the first draw. The first one builds and attaches
        // the adapter; later ones find it on the fragment and only submit their lists.
        if (adapter == null) {
            PublicationsHubViewModel viewModel = fragment.viewModel;
            HubItemAdapter hubItemAdapter = new HubItemAdapter(viewModel, fragment.getViewLifecycleOwner());
            hubItemAdapter.listener = new CategoryListener(fragment);
            fragment.sectionsAdapter = hubItemAdapter;
            // The width is read at pre-draw time, after measurement, and is set before the first
            // submitItems call.
            hubItemAdapter.availableWidth = view.getMeasuredWidth();
            Context context = view.getContext();
            hubItemAdapter.submitItems(this.sections, context);
            recyclerView.setAdapter(hubItemAdapter);
        } else {
            Context context = recyclerView.getContext();
            adapter.submitItems(this.sections, context);
        }
    }
}
