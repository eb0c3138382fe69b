/*
 * Posts the Bookmarks toolbar action on click and passes the toolbar's tools_bookmark view rather
 * than the clicked view.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.subscription.events.ToolbarButton;

public final class ToolsBookmarkListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolsBookmarkListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        PageViewToolbar toolbar = this.toolbar;
        // The view is looked up by id on each click and is null if the toolbar holds no such id.
        toolbar.postActionEvent(ToolbarButton.ToolbarAction.Bookmarks, toolbar.findViewById(R.id.tools_bookmark));
    }
}
