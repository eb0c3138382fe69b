/*
 * Builds slider sections from single pages and checks their label text and their page-range check.
 */
package app.pageslider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evsanor.elpaisandroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.issue.layout.IssueLayout;
import app.issue.layout.IssuePage;

/** The page slider's section labels follow the reading direction; a section holds its page range. */
@RunWith(RobolectricTestRunner.class)
public class SliderSectionTest {

    /**
     * Builds a bare page with its number, name and section, and an empty layout whose reversed
     * flag marks right-to-left reading.
     */
    private static IssuePage page(int number, String name, String section, boolean rtl) {
        IssuePage page = new IssuePage(number);
        page.pageName = name;
        page.sectionName = section;
        page.layout = new IssueLayout();
        page.layout.reversed = rtl;
        return page;
    }

    @Test
    public void labelsFollowReadingDirectionAndFallBackToPage() {
        // Left to right puts the page name before the section: "A5" then "Sports". Right to left
        // with no name puts the section first, then the page number.
        assertEquals("A5 Sports", new SliderSection(page(5, "A5", "Sports", false), new int[]{5, 9}).label);
        assertEquals("Sports 5", new SliderSection(page(5, null, "Sports", true), new int[]{5}).label);
        String pageWord = RuntimeEnvironment.getApplication().getString(R.string.btn_page);
        // With an empty name and a section of "7" on page 7, the label is the number followed by
        // the localized page word.
        assertEquals("7 " + pageWord, new SliderSection(page(7, "", "7", false), new int[]{7}).label);
    }

    @Test
    public void containsPagesWithinItsInclusiveRange() {
        // The two-element array gives the range 5 to 9 with both ends included: 5 and 9 pass,
        // while 10 and a null page do not.
        SliderSection section = new SliderSection(page(5, null, "Sports", false), new int[]{5, 9});
        assertTrue(section.containsPage(page(5, null, null, false)));
        assertTrue(section.containsPage(page(9, null, null, false)));
        assertFalse(section.containsPage(page(10, null, null, false)));
        assertFalse(section.containsPage(null));
    }
}
