/*
 * Builds a LibraryItem whose pages are numbered from 1 with the given section names and a current
 * page, wraps it in a TocItem, and checks what SectionLoader.call returns. Runs of equal names
 * merge into one section spanning first to last page, and only the section holding the current
 * page is selected.
 */
package app.toc.sections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.issue.download.LibraryItem;
import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;
import app.issue.layout.IssueSection;

/** The table of contents: consecutive pages of one section merge, the current page's section is selected. */
@RunWith(RobolectricTestRunner.class)
public class SectionLoaderTest {

    private static TocItem issue(int currentPage, String... sectionNames) {
        LibraryItem item = new LibraryItem();
        item.issueContent = new IssueLayout();
        item.issueContent.pages = new ArrayList<>();
        for (int i = 0; i < sectionNames.length; i++) {
            IssuePage page = new IssuePage(i + 1);
            page.sectionName = sectionNames[i];
            item.issueContent.pages.add(page);
        }
        item.currentPageNumber = currentPage;
        return new TocItem(item);
    }

    @Test
    public void namedPagesMergeIntoSections() {
        // News, News, Sport, Sport, News give three sections, pages 1–2, 3–4 and 5, because the
        // last News page is not next to the first run; current page 3 selects the middle one.
        List<IssueSection> sections = new SectionLoader(issue(3, "News", "News", "Sport", "Sport", "News")).call();
        assertEquals(3, sections.size());
        assertEquals(1, sections.get(0).firstPage.pageNumber);
        assertEquals(2, sections.get(0).lastPage.pageNumber);
        assertFalse(sections.get(0).selected);
        assertEquals(4, sections.get(1).lastPage.pageNumber);
        assertTrue(sections.get(1).selected);
        assertEquals(5, sections.get(2).firstPage.pageNumber);
    }

    @Test
    public void unnamedPagesEachMakeASection() {
        // Empty names don't merge, so three pages give three sections and current page 2 selects
        // the second.
        List<IssueSection> sections = new SectionLoader(issue(2, "", "", "")).call();
        assertEquals(3, sections.size());
        assertTrue(sections.get(1).selected);
        assertFalse(sections.get(0).selected);
    }
}
