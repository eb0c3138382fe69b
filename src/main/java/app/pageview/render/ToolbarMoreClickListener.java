/*
 * Turns a click on the toolbar's More button into a More action event posted through the toolbar,
 * passing the clicked view along with it. The listener only forwards the click;
 * PageViewToolbar.postActionEvent decides what happens.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton.ToolbarAction;

public final class ToolbarMoreClickListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    @Override
    public final void onClick(View view) {
        PageViewToolbar pageViewToolbar = this.toolbar;
        pageViewToolbar.postActionEvent(ToolbarAction.More, view);
    }

    public ToolbarMoreClickListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }
}
