/*
 * Handles a click on the device-authorization confirmation dialog. On the first click it cancels
 * the dialog, switches the license manager to internal memory and ends the presenter's in-progress
 * state. It then hands the presenter's current service and the success flag to the result
 * listener.
 */
package app.auth.device;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import app.dialog.Holder;

public final class AuthDialogConfirmListener implements DialogInterface.OnClickListener {
    public final DeviceAuthPresenter controller;
    public final Holder confirmed;
    public final boolean notifySuccess;

    public AuthDialogConfirmListener(DeviceAuthPresenter controller, Holder confirmed, boolean notifySuccess) {
        this.controller = controller;
        this.confirmed = confirmed;
        this.notifySuccess = notifySuccess;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        DeviceAuthPresenter controller = this.controller;
        Holder confirmed = this.confirmed;
        boolean notifySuccess = this.notifySuccess;
        // The holder starts as FALSE and is set to TRUE before anything else happens. A second
        // click therefore finds it confirmed and does nothing, so the result is delivered at most
        // once.
        if (!(Boolean)confirmed.value) {
            confirmed.value = Boolean.TRUE;
            dialogInterface.cancel();
            // Storage is switched before the result is reported, so a listener reacting to the
            // result already sees the internal-memory setting.
            controller.licenseManager.setUseInternalMemory(true);
            Service service = controller.service;
            controller.inProgress = false;
            DeviceAuthPresenter.AuthResultListener resultListener = controller.resultListener;
            if (resultListener != null) {
                // The flag is passed on exactly as given to the constructor. The service is
                // whatever the presenter held when the click happened.
                resultListener.onResult(notifySuccess, service);
            }
        }
    }
}
