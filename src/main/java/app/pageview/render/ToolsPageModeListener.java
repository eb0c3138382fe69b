/*
 * Posts the PageMode toolbar action through the page view toolbar when clicked, with null in place
 * of a view argument.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsPageModeListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsPageModeListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        this.toolbar.postActionEvent(ToolbarButton.ToolbarAction.PageMode, null);
    }
}
