/*
 * Content dialog for the highlight tip. collectItems decides whether the tip stays: it lets the
 * library settings add the tip to the list, then stores the largest highlighted rectangle of the
 * current render view in the newspaper view's pageRect. When no rectangle or no area data exists,
 * it drops the tip. Otherwise it sets the tip text and places the tip around that rectangle,
 * inside the window area below the action bar. bindContent then shows or hides the tip view
 * according to whether the tip remains in the list. isActivityValid refuses while the article view
 * is visible or the page slider controller is enabled.
 */
package app.gallery;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import app.issue.layout.IssueLayout;
import app.issue.download.LibraryItem;
import app.reading.article.menu.ArticleViewContract;
import app.pageview.render.PageOverlayLayer;
import app.news.client.main.dialog.ContentDialog;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.NewspaperView;
import com.evsanor.pressreader.android.newspaperview.BaseRenderView;
import com.evsanor.pressreader.android.tooltips.ToolTipView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HighlightTooltipController extends ContentDialog {
    public final NewspaperView view;

    public HighlightTooltipController(NewspaperView newspaperView, Activity activity, View anchor) {
        super(activity, anchor);
        this.view = newspaperView;
    }

    @Override
    public boolean isActivityValid() {
        ArticleViewContract articleViewContract = this.view.articleView;
        if (articleViewContract != null && articleViewContract.getVisibility() == 0) {
            return false;
        }
        // An enabled slider controller also blocks the tip; only when neither check applies does
        // the base class decide.
        if (this.view.pageSlider.controller.enabled) {
            return false;
        }
        return super.isActivityValid();
    }

    @Override
    public void bindContent(View content, List<String> list) {
        ((ToolTipView) this.contentView.findViewById(R.id.tipsHighlight)).setVisibility(list.contains("newspaper_view_highlight_invisibility") ? 0 : 8);
    }

    @Override
    public void collectItems(List<String> list) {
        NewspaperView newspaperView = this.view;
        // Cleared first so a rectangle from an earlier call never survives; the search below
        // starts from null.
        newspaperView.pageRect = null;
        newspaperView.libraryPrefs.addUnseenTips(list, new String[]{"newspaper_view_highlight_invisibility"});
        if (list.contains("newspaper_view_highlight_invisibility")) {
            IssueLayout issueLayout = this.view.issue.issueContent;
            if (issueLayout != null && issueLayout.hasAreasCompat()) {
                BaseRenderView currentRenderView = this.view.getCurrentRenderView();
                if (currentRenderView != null) {
                    currentRenderView.invalidate();
                    // Pick the largest highlighted area as the tooltip target
                    List<PageOverlayLayer> layers = Arrays.asList(currentRenderView.getDisplayBox().getOverlays());
                    // Rectangles are compared by area. For 10×20 (200) and 15×15 (225), the second
                    // wins. Because the comparison is strict, ties keep the one found first.
                    int size = layers.size();
                    for (int i = 0; i < size; i++) {
                        PageOverlayLayer pageOverlayLayer = layers.get(i);
                        if (pageOverlayLayer != null) {
                            for (RectF rectF : pageOverlayLayer.rects) {
                                RectF pageRect = this.view.pageRect;
                                if (pageRect == null || (pageRect.width() * this.view.pageRect.height()) < rectF.width() * rectF.height()) {
                                    this.view.pageRect = rectF;
                                }
                            }
                        }
                    }
                }
            }
        }
        NewspaperView newspaperView2 = this.view;
        LibraryItem issue;
        IssueLayout issueLayout2;
        // The assignments inside the condition guard against a null issue or content. Any failure
        // here means there is no target, so the tip is dropped.
        if (newspaperView2.pageRect == null || (issue = newspaperView2.issue) == null || (issueLayout2 = issue.issueContent) == null || !issueLayout2.hasAreasCompat()) {
            list.remove("newspaper_view_highlight_invisibility");
        }
        if (list.contains("newspaper_view_highlight_invisibility")) {
            ToolTipView toolTipView = (ToolTipView) this.contentView.findViewById(R.id.tipsHighlight);
            toolTipView.getTextView().setMaxWidth(AppUtils.dpToPx(300));
            toolTipView.getTextView().setText(this.view.getString(R.string.tips_newspaperview_highlight) + "\n" + this.view.getString(R.string.tips_newspaperview_long_tap));
            // The top bound is the action bar height less 5 dp. For example, a 112 px bar at
            // density 2 gives 112 - 10 = 102 px.
            int top = (int) (this.view.getResources().getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material) - AppUtils.density * 5.0f);
            Rect rect = new Rect(0, top, this.view.windowContainer.getWidth(), this.view.windowContainer.getHeight());
            if (this.view.isFullScreenEnabled()) {
                // In full screen the bottom gives up another 25 dp, which is 50 px at density 2.
                rect.bottom = (int) (rect.bottom - AppUtils.density * 25.0f);
            }
            ArrayList<Rect> arrayList = new ArrayList<>();
            if (this.view.pageRect != null) {
                RectF rectF3 = this.view.pageRect;
                toolTipView.placeAround(arrayList, new Rect((int) rectF3.left, (int) rectF3.top, (int) rectF3.right, (int) rectF3.bottom), rect, ToolTipView.ArrowPosition.values());
            }
            // If placement left the tip hidden, the tip is removed so the list matches what
            // bindContent will show.
            if (toolTipView.getVisibility() != 0) {
                list.remove("newspaper_view_highlight_invisibility");
            }
        }
    }
}
