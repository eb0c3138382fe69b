/*
 * Rx predicate that lets through only ResultHolder events about the same item as the owning
 * DownloadStateController. It matches press documents by cid alone and other items by cid and
 * issue date.
 */
package app.library.items;

import java.util.Objects;

import app.document.item.PressDocument;
import app.issue.download.LibraryItem;
import app.subscription.events.ResultHolder;

import io.reactivex.functions.Predicate;

public final class StateEventFilter<T> implements Predicate {
    public final int mode;
    public final Object owner;

    public StateEventFilter(int i, Object obj) {
        this.mode = i;
        this.owner = obj;
    }

    @Override
    public final boolean test(Object obj) {
        boolean z = true;
        switch (this.mode) {
            case 0:
                ResultHolder resultHolder = (ResultHolder) obj;
                // A null event throws with the message "event". The item must be non-null too,
                // since null fails instanceof and then reaches getCid.
                Objects.requireNonNull(resultHolder, "event");
                LibraryItem libraryItem = resultHolder.item;
                // Example: a PressDocument item with cid "7" matches a controller newspaper with
                // cid "7" whatever the dates. Any other item also needs equal issue dates.
                if (libraryItem instanceof PressDocument) {
                    return Objects.equals(libraryItem.getCid(), ((DownloadStateController) this.owner).newspaper.getCid());
                }
                if (!Objects.equals(libraryItem.getCid(), ((DownloadStateController) this.owner).newspaper.getCid()) || !Objects.equals(resultHolder.item.getIssueDate(), ((DownloadStateController) this.owner).newspaper.getIssueDate())) {
                    z = false;
                }
                return z;
            // Mode 1 repeats mode 0 exactly. Any other mode throws NullPointerException.
            case 1:
                ResultHolder resultHolder2 = (ResultHolder) obj;
                Objects.requireNonNull(resultHolder2, "event");
                LibraryItem libraryItem2 = resultHolder2.item;
                if (libraryItem2 instanceof PressDocument) {
                    return Objects.equals(libraryItem2.getCid(), ((DownloadStateController) this.owner).newspaper.getCid());
                }
                if (!Objects.equals(libraryItem2.getCid(), ((DownloadStateController) this.owner).newspaper.getCid()) || !Objects.equals(resultHolder2.item.getIssueDate(), ((DownloadStateController) this.owner).newspaper.getIssueDate())) {
                    z = false;
                }
                return z;
            default:
                throw null;
        }
    }
}
