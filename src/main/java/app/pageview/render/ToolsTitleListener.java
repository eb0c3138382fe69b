/*
 * Posts the Title toolbar action through the page view toolbar on click, passing null for the view
 * argument.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsTitleListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsTitleListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View v) {
        this.toolbar.postActionEvent(ToolbarButton.ToolbarAction.Title, null);
    }
}
