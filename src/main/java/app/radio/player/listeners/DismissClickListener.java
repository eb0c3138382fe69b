/*
 * Dialog button handler; the button index is ignored, so every button it is attached to both
 * dismisses the dialog and finishes the fragment.
 */
package app.radio.player.listeners;

import android.content.DialogInterface;

/**
 * Dismisses the dialog and closes the fragment.
 */
public final class DismissClickListener implements DialogInterface.OnClickListener {

  public final RadioListenFragment fragment;

  public DismissClickListener(RadioListenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int n) {
    dialogInterface.dismiss();
    fragment.finish();
  }
}
