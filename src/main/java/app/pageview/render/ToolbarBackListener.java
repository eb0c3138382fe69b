/*
 * Click handler for the page view toolbar: it finds the activity that owns the toolbar's context
 * and invokes its back-press handling.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.PageViewToolbar;

import app.nav.Navigator;

public final class ToolbarBackListener implements View.OnClickListener {
    public final PageViewToolbar toolbar;

    public ToolbarBackListener(PageViewToolbar pageViewToolbar) {
        this.toolbar = pageViewToolbar;
    }

    @Override
    public final void onClick(View view) {
        Navigator.findActivity(this.toolbar.getContext()).onBackPressed();
    }
}
