/*
 * Posts the TextView toolbar action for its navigation panel on click, after clearing the panel's
 * selected state.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.subscription.events.ToolbarButton;

public class PanelTextViewListener implements View.OnClickListener {

    public final NewspaperViewNavigationPanel panel;

    public PanelTextViewListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        // Selection is cleared before the event goes out.
        panel.setViewSelected(false);
        ToolbarButton.ToolbarAction toolbarAction = null;
        // TextView is a static constant, so the null local is never dereferenced.
        NewspaperViewNavigationPanel.postActionEvent(panel, toolbarAction.TextView);
    }
}
