/*
 * Same behavior under a second name: each click resolves the activity from the held toolbar's
 * context and calls its onBackPressed.
 */
package localstore.ui;

import android.view.View;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

import app.nav.Navigator;

public final class ToolBarBackClickListener implements View.OnClickListener {
  public final LocalStoreToolBar toolBar;

  public ToolBarBackClickListener(LocalStoreToolBar toolBar) {
    this.toolBar = toolBar;
  }

  @Override
  public final void onClick(View v) {
    Navigator.findActivity(toolBar.getContext()).onBackPressed();
  }
}
