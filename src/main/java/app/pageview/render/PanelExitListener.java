/*
 * Click handler that leaves through the back stack, finding the activity that owns the panel's
 * context and calling its onBackPressed.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.nav.Navigator;

public class PanelExitListener implements View.OnClickListener {

    public final NewspaperViewNavigationPanel panel;

    public PanelExitListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Navigator.findActivity(panel.getContext()).onBackPressed();
    }
}
