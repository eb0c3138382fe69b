/*
 * Runnable that sets the article root's title text and decides whether a dropdown arrow appears as
 * the title's end drawable. It then reports the text and the requested flag to the root's
 * listener, if one is set.
 */
package app.articles.webbridge;

import android.graphics.Point;

import app.view.util.AppUtils;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;

public class ArticleTitleUpdateRunnable implements Runnable {
    public final String titleText;
    public final boolean showDropdownArrow;
    public final ArticleHtmlWebViewRoot articleRoot;

    public ArticleTitleUpdateRunnable(ArticleHtmlWebViewRoot articleRoot, final String titleText, boolean showDropdownArrow) {
        this.articleRoot = articleRoot;
        this.titleText = titleText;
        this.showDropdownArrow = showDropdownArrow;
    }

    @Override
    public void run() {
        articleRoot.titleView.setText(titleText);
        // The arrow appears only when it is requested, the display is taller than it is wide, and
        // the root is narrower than scaleDp(800). In every other case all compound drawables are
        // cleared.
        if (showDropdownArrow) {
            Point displaySize = AppUtils.getDisplaySize(articleRoot.getContext());
            final boolean isPortrait = displaySize.y > displaySize.x;
            // Example: a 1080x1920 display is portrait, so the arrow is set when the root's width
            // is below scaleDp(800). On a 1920x1080 display the drawables are cleared.
            if (isPortrait && articleRoot.getWidth() < AppUtils.scaleDp(800)) {
                articleRoot.titleView.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        null,
                        articleRoot.getResources().getDrawable(R.drawable.ic_dropdown_arrow_semi),
                        null);
            } else {
                articleRoot.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            }
        } else {
            articleRoot.titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        // The listener receives the requested flag, not whether the arrow was actually drawn, so
        // the two can differ in landscape or on wide roots.
        ArticleHtmlWebViewRoot.ArticleListener listener = articleRoot.listener;
        if (listener != null)
            listener.onTextCheck(titleText, showDropdownArrow);
    }
}
