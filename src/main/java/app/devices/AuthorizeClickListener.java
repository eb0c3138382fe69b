/*
 * Handles the confirm button of a deactivation dialog. It shows progress, then runs an
 * UnregisterTask for the chosen activation and client numbers. On success the activation number
 * goes to RemoveDeviceTask, which drops that device from the view model's list. Any error goes to
 * ErrorConsumer, which posts a failure. The subscription joins the view model's disposables, and
 * the dialog is dismissed at once without waiting for the result.
 */
package app.devices;

import android.content.DialogInterface;
import android.os.Bundle;

import app.auth.device.DeviceAuthPresenter;
import app.auth.device.UnregisterTask;
import app.logging.LogRouter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Deactivates the chosen device once the dialog is confirmed.
 */
public final class AuthorizeClickListener
        implements DialogInterface.OnClickListener {

    public final DeviceManagementFragment owner;
    public final String clientNumber;
    public final String activationNumber;

    public AuthorizeClickListener(
            DeviceManagementFragment owner,
            String deviceName,
            String activationNumber,
            String clientNumber) {

        this.owner = owner;
        this.activationNumber = activationNumber;
        this.clientNumber = clientNumber;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.showProgressDialog(null);
        DeviceManagementViewModel viewModel = this.owner.getViewModel();
        String activationNumber = this.activationNumber;
        String clientNumber = this.clientNumber;
        Bundle bundle = this.owner.getArgs();
        io.reactivex.disposables.CompositeDisposable disposables = viewModel.disposables;
        DeviceAuthPresenter authPresenter = viewModel.deviceAuthPresenter;
        // The username comes from the fragment arguments and stays null when there are no
        // arguments.
        String username = bundle != null ? bundle.getString("username") : null;
        String serviceDescription = authPresenter.serviceRepository.getDefaultService() != null
                ? authPresenter.serviceRepository.getDefaultService().toString() : "Service is null.";
        LogRouter.LogTree log = LogRouter.broadcast;
        log.log("DeviceAuthorizationChecker", serviceDescription, new Object[0]);
        log.log("DeviceAuthorizationChecker", "mServiceManager.getServicesCount() == " + authPresenter.serviceRepository.servicesById.size());
        UnregisterTask task = new UnregisterTask(authPresenter, activationNumber, clientNumber, username);
        // subscribeOn runs the unregister call on the io pool, and observeOn delivers the success
        // or error callback on the main thread.
        disposables.add(new io.reactivex.internal.operators.completable.CompletableFromAction(task).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new RemoveDeviceTask(viewModel, activationNumber), new ErrorConsumer<>(viewModel)));
        dialog.dismiss();
    }
}
