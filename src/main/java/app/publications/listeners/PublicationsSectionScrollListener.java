/*
 * Sends both scroll-state changes and scroll movements of a section's list to
 * PublicationsSectionView.onRecyclerScrolled, along with the section view and the RecyclerView.
 */
package app.publications.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsSectionView;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsSectionScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsSectionView sectionView;

    public PublicationsSectionScrollListener(PublicationsSectionView view) {
        this.sectionView = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // State changes are passed on as well, so a drag that starts or stops without moving still
        // reaches the section view.
        PublicationsSectionView.onRecyclerScrolled(this.sectionView, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsSectionView.onRecyclerScrolled(this.sectionView, recyclerView);
    }
}
