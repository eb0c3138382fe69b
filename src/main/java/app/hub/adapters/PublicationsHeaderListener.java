/*
 * Turns a see-all click on a publications header into a filter click on the hub item adapter's
 * listener, using the header's first item.
 */
package app.hub.adapters;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

public final class PublicationsHeaderListener implements PublicationsHeaderView.SeeAllListener {

    public final HubItemAdapter presenter;

    public final HubItemView hubItemView;

    public PublicationsHeaderListener(final HubItemAdapter presenter, final HubItemView hubItemView) {
        this.presenter = presenter;
        this.hubItemView = hubItemView;
    }

    @Override
    public void onSeeAllClick() {
        final HubItemAdapter.HubItemListener hubItemListener = presenter.getListener();
        if (hubItemListener != null) {
            // This cast requires the view given at construction to be a PublicationsHeader, or
            // ClassCastException is thrown. It is reached only when a listener is set.
            final HubItemView.PublicationsHeader header = (HubItemView.PublicationsHeader) hubItemView;
            hubItemListener.onFilterClick(header.firstItem());
        }
    }
}
