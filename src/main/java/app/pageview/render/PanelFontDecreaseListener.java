/*
 * On click, posts the FontDecrease toolbar action for the navigation panel.
 */
package app.pageview.render;

import android.view.View;

import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel;

import app.subscription.events.ToolbarButton;

public class PanelFontDecreaseListener implements View.OnClickListener {

    public final NewspaperViewNavigationPanel panel;

    public PanelFontDecreaseListener(NewspaperViewNavigationPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        ToolbarButton.ToolbarAction toolbarAction = null;
        // The enum constant is static, so Java reaches it through the null local's type without
        // touching the null value.
        NewspaperViewNavigationPanel.postActionEvent(panel, toolbarAction.FontDecrease);
    }
}
