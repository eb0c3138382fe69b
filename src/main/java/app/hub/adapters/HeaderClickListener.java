package app.hub.adapters;

import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;

/**
 * Forwards the header's "see all" tap to the section adapter's listener, passing this
 * section's key and name.
 */
public final class HeaderClickListener implements PublicationsHeaderView.SeeAllListener {
    public final PublicationsSectionAdapter adapter;
    public final String sectionKey;
    public final String sectionName;

    public HeaderClickListener(PublicationsSectionAdapter publicationsSectionAdapter, String sectionKey, String sectionName) {
        this.adapter = publicationsSectionAdapter;
        this.sectionKey = sectionKey;
        this.sectionName = sectionName;
    }

    @Override // com.evsanor.pressreader.android.publications.view.PublicationsHeaderView.SeeAllListener
    public void onSeeAllClick() {
        // The listener is not null-checked here, so it has to be set before any header can be
        // tapped.
        this.adapter.listener.onHeaderClick(this.sectionKey, this.sectionName);
    }
}
