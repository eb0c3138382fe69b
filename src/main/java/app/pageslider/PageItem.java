/*
 * Holds one slider cell of up to two pages. Its total width is both page widths, plus a padding
 * read once from resources, plus any edge padding.
 */
package app.pageslider;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.issue.layout.IssuePage;

public class PageItem {
    /**
     * Read when the class first loads, so the app container must already hold a context by then.
     */
    public static final int itemPadding = AppContainer.getInstance().appContext.getResources().getDimensionPixelSize(R.dimen.slider_item_padding);

    public IssuePage leftPage;
    public IssuePage rightPage;
    /**
     * Extra space at the two ends of the slider. The adapter constructor sets it to half of
     * itemPadding for the first and last items and to zero elsewhere.
     */
    public int trailingPadding;
    public int leftWidth;
    public int rightWidth;

    public int totalWidth() {
        return leftWidth + rightWidth + itemPadding + trailingPadding;
    }
}
