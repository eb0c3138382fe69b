/*
 * Scroll handler that asks the section adapter's section listener to load this section, by its
 * key, whenever the section view reports it is near its start.
 */
package app.hub.adapters;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

public final class SectionScrollListener implements PublicationsSectionView.ScrollListener {
    public final PublicationsSectionAdapter adapter;
    public final String sectionKey;

    public SectionScrollListener(PublicationsSectionAdapter publicationsSectionAdapter, String sectionKey) {
        this.adapter = publicationsSectionAdapter;
        this.sectionKey = sectionKey;
    }

    @Override // com.evsanor.pressreader.android.publications.view.PublicationsSectionView.ScrollListener
    public void onNearStart(PublicationsSectionView publicationsSectionView) {
        // The section listener is not null-checked here, so it must be set before scrolling
        // begins.
        this.adapter.sectionListener.loadSection(this.sectionKey);
    }
}
