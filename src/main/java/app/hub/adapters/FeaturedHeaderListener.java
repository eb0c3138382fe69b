/*
 * Turns a click on a featured publications header into a filter click on the hub item adapter's
 * listener, using the header's first item.
 */
package app.hub.adapters;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.FeaturedPublicationsHeaderView;

public final class FeaturedHeaderListener implements FeaturedPublicationsHeaderView.HeaderListener {

    public final HubItemAdapter presenter;

    public final HubItemView hubItemView;

    public FeaturedHeaderListener(final HubItemAdapter presenter, final HubItemView hubItemView) {

        this.presenter = presenter;
        this.hubItemView = hubItemView;
    }

    @Override
    public void onHeaderClicked() {
        final HubItemAdapter.HubItemListener hubItemListener = presenter.getListener();
        if (hubItemListener != null) {
            // The cast assumes the view given at construction is a FeaturedPublicationsHeader. Any
            // other HubItemView throws ClassCastException here, though only when a listener is
            // set.
            final HubItemView.FeaturedPublicationsHeader header = (HubItemView.FeaturedPublicationsHeader) hubItemView;
            hubItemListener.onFilterClick(header.firstItem());
        }
    }
}
