/*
 * Routes both scroll-state changes and scroll movements of the publications list to
 * PublicationsListView.notifyListenerIfTop, so the list view re-checks whether it is at the top
 * after each event.
 */
package app.publications.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.pressreader.android.publications.view.PublicationsListView;

import kotlin.jvm.internal.Intrinsics;

public final class PublicationsListScrollListener extends RecyclerView.OnScrollListener {
    public final PublicationsListView listView;

    public PublicationsListScrollListener(PublicationsListView view) {
        this.listView = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        // Handling state changes too means a drag that starts or stops without moving is still
        // checked.
        PublicationsListView.notifyListenerIfTop(this.listView, recyclerView);
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        Intrinsics.checkNotNullParameter(recyclerView, "recyclerView");
        PublicationsListView.notifyListenerIfTop(this.listView, recyclerView);
    }
}
