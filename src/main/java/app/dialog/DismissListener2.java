/*
 * A shared, stateless click handler that only dismisses its dialog, with INSTANCE serving every
 * caller.
 */
package app.dialog;

import android.content.DialogInterface;

public final class DismissListener2 implements DialogInterface.OnClickListener {
  public static final DismissListener2 INSTANCE = new DismissListener2();

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
