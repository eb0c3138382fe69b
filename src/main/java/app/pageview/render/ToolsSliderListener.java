/*
 * Posts the PageSlider toolbar action when clicked and hands the clicked view to the toolbar along
 * with the action.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsSliderListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsSliderListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        this.toolbar.postActionEvent(ToolbarButton.ToolbarAction.PageSlider, view);
    }
}
