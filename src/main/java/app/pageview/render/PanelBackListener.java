/*
 * Click handler for a navigation panel button: it finds the activity behind the panel's context
 * and runs that activity's back-press handling.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.nav.Navigator;

public class PanelBackListener implements View.OnClickListener {

    public final NewspaperViewNavigationPanel panel;

    public PanelBackListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        Navigator.findActivity(panel.getContext()).onBackPressed();
    }
}
