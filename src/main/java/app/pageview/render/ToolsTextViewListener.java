/*
 * Posts the TextView toolbar action through the page view toolbar on click; the view argument is
 * always null.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsTextViewListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsTextViewListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        this.toolbar.postActionEvent(ToolbarButton.ToolbarAction.TextView, null);
    }
}
