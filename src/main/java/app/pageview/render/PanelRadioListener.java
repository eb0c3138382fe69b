/*
 * Posts the Radio toolbar action for its navigation panel when clicked.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.subscription.events.ToolbarButton;

public class PanelRadioListener implements View.OnClickListener {

    public final NewspaperViewNavigationPanel panel;

    public PanelRadioListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ToolbarButton.ToolbarAction toolbarAction = null;
        // Radio is static, so the null local serves only as a type name and is never dereferenced.
        NewspaperViewNavigationPanel.postActionEvent(panel, toolbarAction.Radio);
    }
}
