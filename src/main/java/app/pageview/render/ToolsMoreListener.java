/*
 * Posts the More toolbar action on click and passes the toolbar's tools_more view with the event
 * instead of the clicked view.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsMoreListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsMoreListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        PageViewToolbar toolbar = this.toolbar;
        // The lookup runs on each click and yields null if the toolbar has no view with that id.
        toolbar.postActionEvent(ToolbarButton.ToolbarAction.More, toolbar.findViewById(R.id.tools_more));
    }
}
