/*
 * Click handler for the page view toolbar that exits by locating the activity behind the toolbar's
 * context and calling its onBackPressed.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.nav.Navigator;

public final class ToolbarExitListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolbarExitListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        Navigator.findActivity(this.toolbar.getContext()).onBackPressed();
    }
}
