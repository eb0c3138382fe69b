/*
 * No-op dialog button handler; any dismissal is left to the dialog itself.
 */
package app.settings;

import android.content.DialogInterface;

public class EmptyClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
