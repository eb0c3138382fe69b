/*
 * Posts the More toolbar action for its navigation panel when clicked.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.subscription.events.ToolbarButton;

public class PanelMoreListener implements View.OnClickListener {

    public final NewspaperViewNavigationPanel panel;

    public PanelMoreListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ToolbarButton.ToolbarAction toolbarAction = null;
        // More is a static enum constant, so access through the null local is resolved by type
        // rather than by value.
        NewspaperViewNavigationPanel.postActionEvent(panel, toolbarAction.More);
    }
}
