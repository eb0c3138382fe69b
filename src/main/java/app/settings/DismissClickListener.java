/*
 * Dialog button listener that only dismisses its dialog; it is used for cancel buttons.
 */
package app.settings;

import android.content.DialogInterface;

public class DismissClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
