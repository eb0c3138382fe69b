/*
 * Deletes every selected library item that is not marked as kept and leaves the kept ones in
 * place.
 */
package app.catalog.presenter;

import app.issue.download.LibraryItem;

import java.util.ArrayList;
import java.util.Iterator;
import io.reactivex.functions.Action;

public final class DisposeUnfinishedRunnable implements Action {
    public final MyLibraryViewModel viewModel;

    public DisposeUnfinishedRunnable(MyLibraryViewModel libraryViewModel) {
        this.viewModel = libraryViewModel;
    }

    @Override
    public final void run() {
        Iterable iterable = this.viewModel.getSelectedItems();
        // Matches go into a separate list first, so no delete call runs while the selected items
        // are still being iterated.
        ArrayList arrayList = new ArrayList();
        for (Object item : iterable) {
            if (!((LibraryItem) item).isKept()) {
                arrayList.add(item);
            }
        }
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            ((LibraryItem) it.next()).delete();
        }
    }
}
