/*
 * Orders library items highest-ranked and newest first. It compares sortRank in descending order.
 * If ranks tie and are not both zero, it compares date key in descending order. If still tied, it
 * compares sortDate, then issue date, both in descending order.
 */
package app.issue.opener;

import app.issue.download.LibraryItem;

import java.util.Comparator;
import java.util.Date;

public final class IssueComparator implements Comparator<LibraryItem> {

    public IssueComparator() {
    }

    @Override
    public int compare(LibraryItem lhs, LibraryItem rhs) {
        final Long lhsRank = lhs.sortRank;
        final Long rhsRank = rhs.sortRank;
        int result = rhsRank.compareTo(lhsRank);
        // Two items both ranked 0 skip this step and go straight to the sortDate comparison.
        if (result == 0 && (lhsRank != 0L || rhsRank != 0L)) {
            result = rhs.getDateKey().compareTo(lhs.getDateKey());
        }
        if (result == 0) {
            final Date lhsDate = lhs.getIssueDate();
            final Long lhsSortDate = sortDate(lhs);
            final Date rhsDate = rhs.getIssueDate();
            final Long rhsSortDate = sortDate(rhs);
            result = rhsSortDate.compareTo(lhsSortDate);
            // Issue dates are compared only when both are non-null; otherwise a tie stays 0.
            if (result == 0 && rhsDate != null && lhsDate != null) {
                result = rhsDate.compareTo(lhsDate);
            }
        }
        return result;
    }

    public final Long sortDate(LibraryItem libraryItem) {
        // A positive sortTime wins. For example, a sortTime of 0 falls back to the date key.
        return libraryItem.sortTime > 0 ? libraryItem.sortTime : libraryItem.getDateKey();
    }
}
