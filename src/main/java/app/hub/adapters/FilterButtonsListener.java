/*
 * Relays a publication picked in FilterButtonsView, along with the view that was tapped, to the
 * hub item adapter's listener as an item click.
 */
package app.hub.adapters;

import android.view.View;

import localstore.ui.PublicationKey;

import com.evsanor.pressreader.android.publications.view.FilterButtonsView;

import org.jetbrains.annotations.NotNull;

public final class FilterButtonsListener implements FilterButtonsView.FilterButtonsListener {

    public final HubItemAdapter presenter;

    public FilterButtonsListener(final HubItemAdapter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onFilterSelected(@NotNull PublicationKey item, @NotNull View itemView) {
        // The listener is looked up on each selection, and the call is skipped when none is set,
        // so a selection made before a listener exists is lost.
        final HubItemAdapter.HubItemListener hubItemListener = presenter.getListener();
        if (hubItemListener != null) {
            hubItemListener.onItemClick(item, itemView);
        }
    }
}
