/*
 * Posts the PageSlider toolbar action on click and passes the clicked view itself along with the
 * event.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsPageSliderListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsPageSliderListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        this.toolbar.postActionEvent(ToolbarButton.ToolbarAction.PageSlider, view);
    }
}
