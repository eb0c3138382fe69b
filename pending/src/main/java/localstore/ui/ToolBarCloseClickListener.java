/*
 * Click handler that forwards every click to close on the held LocalStoreToolBar; which view was
 * clicked plays no part.
 */
package localstore.ui;

import android.view.View;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

public final class ToolBarCloseClickListener implements View.OnClickListener {
  public final LocalStoreToolBar toolBar;

  public ToolBarCloseClickListener(LocalStoreToolBar toolBar) {
    this.toolBar = toolBar;
  }

  @Override
  public final void onClick(View v) {
    toolBar.close();
  }
}
