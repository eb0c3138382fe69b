/*
 * A second do-nothing click handler: it stores the toolbar it is given, and its onClick ignores
 * both the toolbar and the clicked view.
 */
package localstore.ui;

import android.view.View;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

public final class ToolBarSecondPlaceholderClickListener implements View.OnClickListener {
  public final LocalStoreToolBar toolBar;

  public ToolBarSecondPlaceholderClickListener(LocalStoreToolBar toolBar) {
    this.toolBar = toolBar;
  }

  @Override
  public final void onClick(View v) {
    // Clicks are ignored.
  }
}
