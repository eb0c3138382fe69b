/*
 * Describes one section entry of the slider: its first page, the page-number range it covers, and
 * a display label. The label combines page name and section name, in an order set by the reading
 * direction. The section adapter fills in width and selected.
 */
package app.pageslider;

import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.issue.layout.IssuePage;

public class SliderSection {
    public final int[] pageRange;
    public IssuePage page;
    public final String label;
    public int width;
    public boolean selected;

    public SliderSection(IssuePage firstPage, int[] pageRange) {
        this.page = firstPage;
        this.pageRange = pageRange;
        // Falls back to the numeric page number when pageName is empty.
        String pageNumber = firstPage.pageName;
        if (TextUtils.isEmpty(pageNumber)) {
            pageNumber = String.valueOf(firstPage.pageNumber);
        }
        String sectionName = firstPage.sectionName;
        // A section name that is empty or equal to the page number is replaced by the btn_page
        // string, giving labels like "5 " followed by that string.
        if (TextUtils.isEmpty(sectionName) || sectionName.equals(String.valueOf(firstPage.pageNumber))) {
            sectionName = AppContainer.getInstance().appContext.getString(R.string.btn_page);
        }
        if (firstPage.layout.isRightToLeft()) {
            label = sectionName + " " + pageNumber;
        } else {
            label = pageNumber + " " + sectionName;
        }
    }

    public boolean containsPage(IssuePage otherPage) {
        // Only the first and last entries of pageRange are checked, inclusively, so the array must
        // be non-empty. With {5, 6, 7}, pages 5 to 7 match and 8 does not.
        return (otherPage != null
                && (otherPage.pageNumber >= pageRange[0])
                && (otherPage.pageNumber <= pageRange[pageRange.length - 1]));
    }

    @Override
    public String toString() {
        if (!TextUtils.isEmpty(label)) {
            return label;
        }
        return super.toString();
    }
}
