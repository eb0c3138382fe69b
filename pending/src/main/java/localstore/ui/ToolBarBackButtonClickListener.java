/*
 * Click handler for a local-store toolbar button: any click finds the activity from the toolbar's
 * context through Navigator and runs its back handling, like a system back press.
 */
package localstore.ui;

import android.view.View;

import com.evsanor.pressreader.android.localstore.LocalStoreToolBar;

import app.nav.Navigator;

public final class ToolBarBackButtonClickListener implements View.OnClickListener {
  public final LocalStoreToolBar toolBar;

  public ToolBarBackButtonClickListener(LocalStoreToolBar toolBar) {
    this.toolBar = toolBar;
  }

  @Override
  public final void onClick(View v) {
    Navigator.findActivity(toolBar.getContext()).onBackPressed();
  }
}
