/*
 * View holder for a publications row that looks up its header view and section view once, at
 * creation, and exposes both as fields and through getters.
 */
package app.hub.adapters;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView;
import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

public final class PublicationsItemHolder extends RecyclerView.ViewHolder {
    public final PublicationsHeaderView headerView;
    public final PublicationsSectionView sectionView;

    public PublicationsItemHolder(View view) {
        super(view);

        // The casts assume the inflated layout holds these ids with these view types, or a
        // ClassCastException follows.
        headerView = (PublicationsHeaderView) view.findViewById(R.id.publications_issues_item_header);
        sectionView = (PublicationsSectionView) view.findViewById(R.id.publications_issues_item_section);
    }

    public PublicationsHeaderView getHeaderView() {
        return headerView;
    }

    public PublicationsSectionView getSectionView() {
        return sectionView;
    }
}
