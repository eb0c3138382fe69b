/*
 * Device-auth result listener that ignores both the success flag and the Service. Any result hides
 * the given AlertDialog and then finishes the owner's activity, so success and failure end the
 * same way.
 */
package app.main.tasks.alert;

import android.app.AlertDialog;

import com.evsanor.pressreader.android.core.Service;

import app.auth.device.DeviceAuthPresenter;

public final class HideDialogOnServiceResult implements DeviceAuthPresenter.AuthResultListener {
    public final DialogOwner owner;
    public final AlertDialog dialog;

    @Override
    public final void onResult(boolean result, Service service) {
        this.dialog.hide();
        owner.activity.finish();
    }

    public HideDialogOnServiceResult(DialogOwner dialogOwner, AlertDialog alertDialog) {
        this.owner = dialogOwner;
        this.dialog = alertDialog;
    }
}
