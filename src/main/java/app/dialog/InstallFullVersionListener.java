/*
 * A dialog button handler that dismisses the dialog and opens the install_fullversion_link
 * resource in a viewer. The strings and the package manager come from navigator.context, while the
 * activity starts the intent.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.nav.Navigator;

import com.evsanor.elpaisandroid.R;

public final class InstallFullVersionListener implements DialogInterface.OnClickListener {
  public final OrderHelper orderHelper;

  public InstallFullVersionListener(OrderHelper orderHelper) {
    this.orderHelper = orderHelper;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    OrderHelper orderHelper = this.orderHelper;
    // Does nothing at all once the activity is finishing.
    if (!orderHelper.activity.isFinishing()) {
      dialogInterface.dismiss();
      Navigator navigator = orderHelper.navigator;
      Activity activity = orderHelper.activity;
      try {
        Intent data = new Intent("android.intent.action.VIEW").setData(Uri.parse(navigator.context.getString(R.string.install_fullversion_link)));
        // When no app resolves the link, a chooser titled with install_fullversion opens instead,
        // and any failure to start is only printed.
        if (data.resolveActivity(navigator.context.getPackageManager()) != null) {
          activity.startActivity(data);
        } else {
          activity.startActivity(Intent.createChooser(data, navigator.context.getString(R.string.install_fullversion)));
        }
      } catch (Throwable th) {
        th.printStackTrace();
      }
    }
  }
}
