/*
 * Click handler that keeps a toolbar reference but does nothing on click; once set on a view, the
 * view is clickable yet inert.
 */
package localstore.ui;

import android.view.View;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

public final class ToolBarPlaceholderClickListener implements View.OnClickListener {
  public final LocalStoreToolBar toolBar;

  public ToolBarPlaceholderClickListener(LocalStoreToolBar toolBar) {
    this.toolBar = toolBar;
  }

  @Override
  public final void onClick(View v) {
    // Clicks are ignored.
  }
}
