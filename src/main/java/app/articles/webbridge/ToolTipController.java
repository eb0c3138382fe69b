/*
 * Content dialog that shows smartflow onboarding tooltips over the article root. collectItems
 * fills a key list with unseen tips from settings and removes those whose target is missing.
 * bindContent shows the action-menu and expand-gesture tips whose keys are in the list and places
 * them inside the area below the action bar. Both read the root's controller and its
 * tooltipSubscriptions rectangles, which the setup runnable stores.
 */
package app.articles.webbridge;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import app.di.AppContainer;
import app.news.client.main.dialog.ContentDialog;
import app.view.util.AppUtils;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.smartflow.ArticleHtmlWebViewRoot;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import java.util.ArrayList;
import java.util.List;

public class ToolTipController extends ContentDialog {
    public final ArticleHtmlWebViewRoot articleRoot;
    public ToolTipController(final ArticleHtmlWebViewRoot root, final Activity activity, View topView) {
        super(activity, topView);
        articleRoot = root;
    }
    /**
     * The dialog counts as valid only while the root still has a controller and is visible, on top
     * of the base class check.
     */
    @Override
    public boolean isActivityValid() {
        if (articleRoot.controller == null)
            return false;
        if (articleRoot.getVisibility() != View.VISIBLE)
            return false;
        return super.isActivityValid();
    }

    @Override
    public void bindContent(View root, List<String> tooltips) {
        List<Rect> barRects = new ArrayList<>();
        // Top edge for the layout area and the action-menu anchor: the action bar height minus 5
        // density-scaled pixels. For example, a 168 px bar at density 3 gives 168 - 15 = 153.
        int barHeight = (int) (articleRoot.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - AppUtils.density * 5);
        // Tips initialisation
        final ToolTipView tipActionMenu = root.findViewById(com.evsanor.elpaisandroid.R.id.tipsActionMenu);
        final ToolTipView tipExpandGestures = root.findViewById(com.evsanor.elpaisandroid.R.id.tipsExpandGesture);

        tipActionMenu.getTextView().setText(com.evsanor.elpaisandroid.R.string.tips_sf_action_menu);
        // Each tip is visible only if its key is in the list; the bookmark and switch-pageview
        // keys may be collected but are not shown here.
        tipActionMenu.setVisibility(tooltips.contains("smartflow_action_menu_invisibility") ? View.VISIBLE : View.GONE);

        tipExpandGestures.getTextView().setText(com.evsanor.elpaisandroid.R.string.tips_sf_expand_gestures);
        tipExpandGestures.setVisibility(tooltips.contains("smartflow_expand_gestures_invisibility") ? View.VISIBLE : View.GONE);

        // Applying placements
        int viewWidth = AppUtils.getScreenSize(articleRoot.getContext()).x;

        // The bottom of the layout area is the root's height plus one action bar height.
        int viewTop = articleRoot.getHeight() + articleRoot.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material);
        Rect layoutBounds = new Rect(0, barHeight, viewWidth, viewTop);
        // The anchor collapses to a point 5 density-scaled pixels in from the right screen edge at
        // barHeight: left and top are set first, then right and bottom copy them.
        Rect anchor = new Rect((int) (viewWidth - AppUtils.density * 5), barHeight, 0, 0);
        anchor.right = anchor.left;
        anchor.bottom = anchor.top;

        // The only entry in barRects is a 120-density-scaled-pixel square at the layout area's
        // bottom-left corner, and both placeAround calls receive it.
        barRects.add(new Rect(layoutBounds.left, (int) (layoutBounds.bottom - AppUtils.density * 120), (int)(AppUtils.density * 120), layoutBounds.bottom));
        tipActionMenu.placeAround(barRects, anchor, layoutBounds, ToolTipView.ArrowPosition.values());

        // The expand-gesture tip is placed against each read-more rectangle in turn. After each
        // placement the loop stops once the tip is VISIBLE; otherwise it tries the next rectangle.
        for (Rect rc : articleRoot.tooltipSubscriptions.readMoreRects) {
            int pageScroll = 0;
            rc.left += pageScroll;
            rc.right += pageScroll;
            // A rectangle past the screen's right edge is shifted left, keeping its width. For
            // example, 900..1200 on a 1080-wide screen becomes 780..1080. The shift changes the
            // stored rectangle itself.
            if (rc.right > viewWidth) {
                int offset = rc.right - viewWidth;
                rc.left -= offset;
                rc.right -= offset;
            }

            // This tip may only use the TopEnd or BottomEnd arrow, while the action-menu tip above
            // may use any position.
            tipExpandGestures.placeAround(barRects, rc, layoutBounds, new ToolTipView.ArrowPosition[]{
                    ToolTipView.ArrowPosition.TopEnd,
                    ToolTipView.ArrowPosition.BottomEnd
            });
            if (tipExpandGestures.getVisibility() == View.VISIBLE)
                break;
        }
    }

    @Override
    public void collectItems(List<String> tooltips) {
        // With no controller the list is left unchanged.
        if (articleRoot.controller == null)
            return;
        // Settings adds the unseen keys from ArticleHtmlController.invisibilityKeys; the checks
        // below remove keys whose target is absent.
        AppContainer.getInstance().getSettings().addUnseenTips(tooltips, ArticleHtmlController.invisibilityKeys);
        // The action-menu tip needs the text view ready, the switch-pageview tip needs SmartFlow
        // mode, and the bookmark and expand-gesture tips each need at least one recorded rectangle
        // of their kind.
        if (!articleRoot.controller.textViewReady)
            tooltips.remove("smartflow_action_menu_invisibility");
        if (articleRoot.controller.mode != ArticleHtmlController.ViewMode.SmartFlow)
            tooltips.remove("smartflow_switch_pageview_invisibility");
        if (articleRoot.tooltipSubscriptions.bookmarkRects.isEmpty())
            tooltips.remove("smartflow_bookmark_invisibility");
        if (articleRoot.tooltipSubscriptions.readMoreRects.isEmpty())
            tooltips.remove("smartflow_expand_gestures_invisibility");
    }
}
