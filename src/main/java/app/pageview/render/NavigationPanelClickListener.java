/*
 * Click listener that first marks the navigation panel's view as selected, then posts a PageView
 * toolbar action event through the panel's static helper. The selection is set before the event
 * goes out.
 */
package app.pageview.render;

import android.view.View;

import app.subscription.events.ToolbarButton.ToolbarAction;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

public class NavigationPanelClickListener implements View.OnClickListener {
    public final NewspaperViewNavigationPanel panel;

    public NavigationPanelClickListener(NewspaperViewNavigationPanel newspaperViewNavigationPanel) {
        panel = newspaperViewNavigationPanel;
    }

    @Override
    public void onClick(View view) {
        panel.setViewSelected(true);
        NewspaperViewNavigationPanel.postActionEvent(panel, ToolbarAction.PageView);
    }
}
