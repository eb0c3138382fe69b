/*
 * Posts the Radio toolbar action through the page view toolbar on click, with no view attached to
 * the event.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsRadioListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsRadioListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        this.toolbar.postActionEvent(ToolbarButton.ToolbarAction.Radio, null);
    }
}
