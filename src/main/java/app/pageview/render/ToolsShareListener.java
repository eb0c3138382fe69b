/*
 * Posts the Share toolbar action on click and passes the toolbar's tools_share view rather than
 * the view that was clicked.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsShareListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsShareListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        PageViewToolbar toolbar = this.toolbar;
        // The view is found by id at click time, and findViewById returns null if the toolbar
        // lacks it.
        toolbar.postActionEvent(ToolbarButton.ToolbarAction.Share, toolbar.findViewById(R.id.tools_share));
    }
}
