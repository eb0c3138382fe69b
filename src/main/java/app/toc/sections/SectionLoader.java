/*
 * Builds the table-of-contents section list for a library item off the calling thread. Pages are
 * walked in order, and consecutive pages with the same section name merge into one section,
 * growing its last page. Each section is marked selected when the item's current page number falls
 * between its first and last page numbers. If no page has a section name, every page becomes its
 * own section instead. The result is returned as a separate list, for TocAdapter to display.
 */
package app.toc.sections;

import app.issue.layout.IssuePage;
import app.issue.layout.IssueSection;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class SectionLoader implements Callable<List<IssueSection>> {
    public final TocItem owner;

    public SectionLoader(TocItem tocItem) {
        this.owner = tocItem;
    }

    @Override // java.util.concurrent.Callable
    public List<IssueSection> call() {
        ArrayList<IssueSection> sections = new ArrayList<>();
        Iterator<IssuePage> pages = this.owner.item.issueContent.getPagesOrdered(false).iterator();
        IssueSection current = null;
        while (true) {
            // Reset on each pass so every page starts selected and only a range check clears it.
            boolean selected = true;
            if (!pages.hasNext()) {
                break;
            }
            IssuePage page = pages.next();
            // Only the current section is compared, so a name that comes back after a different
            // section starts a new entry; areEqual tolerates null names.
            if (current != null && Intrinsics.areEqual(current.firstPage.sectionName, page.sectionName)) {
                // Page continues the current section: extend it
                current.lastPage = page;
                int firstPageNumber = current.firstPage.pageNumber;
                int lastPageNumber = page.pageNumber;
                int currentPage = this.owner.item.currentPageNumber;
                // The selected flag is recomputed as the section grows; with pages 1 to 3 in one
                // section and current page 2, it is false after page 1 and true after pages 2 and
                // 3.
                if (firstPageNumber > currentPage || lastPageNumber < currentPage) {
                    selected = false;
                }
                current.selected = selected;
                continue;
            }
            String sectionName = page.sectionName;
            // A page whose name matches no current section and is empty is skipped, so unnamed
            // pages appear only in the fallback below.
            if (sectionName.length() > 0) {
                current = new IssueSection(page, null, false, 6);
                int firstPageNumber = current.firstPage.pageNumber;
                int lastPageNumber = current.lastPage.pageNumber;
                int currentPage = this.owner.item.currentPageNumber;
                if (firstPageNumber > currentPage || lastPageNumber < currentPage) {
                    selected = false;
                }
                current.selected = selected;
                sections.add(current);
            }
        }
        // This runs only when no page has a non-empty section name.
        if (sections.isEmpty()) {
            // No named sections: one entry per page
            for (IssuePage page : this.owner.item.issueContent.getPagesOrdered(false)) {
                IssueSection pageSection = new IssueSection(page, null, false, 6);
                int firstPageNumber = pageSection.firstPage.pageNumber;
                int lastPageNumber = pageSection.lastPage.pageNumber;
                int currentPage = this.owner.item.currentPageNumber;
                pageSection.selected = firstPageNumber <= currentPage && lastPageNumber >= currentPage;
                sections.add(pageSection);
            }
        }
        return CollectionsKt.toList(sections);
    }
}
