/*
 * Handles the map of services the server offers for a user. It filters out services already active
 * for the same registered user, then either reports an error, authorizes directly with the only
 * remaining service, or shows a dialog to pick one. Every branch first dismisses the progress
 * indicator. The cancellation paths go through cancelAuthorization.
 */
package app.auth.device;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.auth.AuthorizationException;

import app.dialog.Holder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public final class ServiceChooserCallback implements io.reactivex.functions.Consumer {
    public final DeviceAuthPresenter controller;
    public final String userName;
    public final String password;
    public final String clientName;

    public ServiceChooserCallback(
            DeviceAuthPresenter controller,
            String userName,
            String password,
            String clientName) {
        this.controller = controller;
        this.userName = userName;
        this.password = password;
        this.clientName = clientName;
    }

    @Override
    public final void accept(Object result) {
        DeviceAuthPresenter presenter = this.controller;
        String userName = this.userName;
        String password = this.password;
        String clientName = this.clientName;
        // Keys are service ids and values are the display names shown in the chooser.
        HashMap services = (HashMap)result;

        if (services == null) {
            presenter.dismissProgress();
            new AuthorizationException("No Services");
            presenter.cancelAuthorization();
        } else {
            ArrayList servicesIds = new ArrayList();
            Iterator keyIterator = services.keySet().iterator();

            while(keyIterator.hasNext()) {
                String serviceId = (String) keyIterator.next();
                Service service = presenter.serviceRepository.getServiceByName(serviceId);
                // An id is kept unless it is already an active registered account for this user,
                // with names compared ignoring case. Example: offered {A, B} where A is active for
                // "joe" and the user typed "JOE". Only B remains and is authorized directly.
                if (service == null || !service.isRegisteredUser() || !service.userName.equalsIgnoreCase(userName) || !service.active) {
                    servicesIds.add(serviceId);
                }
            }

            presenter.dismissProgress();
            String err;
            // This error fires only when offers existed and all of them were filtered out. An
            // empty map skips it and reaches the chooser branch with no items.
            if (services.size() > 0 && servicesIds.isEmpty()) {
                err = presenter.context.getString(R.string.error_user_name_is_already_activated);
                // In non-interactive mode no dialog is shown and the authorization is cancelled
                // instead.
                if (presenter.nonInteractive) {
                    new AuthorizationException(err);
                    presenter.cancelAuthorization();
                } else {
                    presenter.showErrorDialog(err);
                }
            } else if (servicesIds.size() == 1) {
                presenter.authorizeWithUrl(userName, password, clientName, (String)servicesIds.get(0));
            } else {
                String[] serviceNames = new String[servicesIds.size()];

                for(int index = 0; index < servicesIds.size(); ++index) {
                    // Names are filled in the same order as servicesIds, so the clicked index maps
                    // back to the right id.
                    serviceNames[index] = (String)services.get(servicesIds.get(index));
                }

                DeviceAuthPresenter.AuthFlowCallbacks callbacks = presenter.callbackFactory;
                if (callbacks != null) {
                    ChoiceOptions callback = new ChoiceOptions(presenter, userName, password, clientName, servicesIds);
                    // The callbacks are cast to AuthStateCallbackAdapter, so any other
                    // implementation fails here with a ClassCastException. The dialog uses that
                    // adapter's presenter context.
                    Context chooseDialog = ((AuthStateCallbackAdapter)callbacks).presenter.context;
                    // The click listener receives this holder. It starts as FALSE for each new
                    // dialog.
                    Holder errClick = new Holder(Boolean.FALSE);
                    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(chooseDialog, R.style.Theme_Pressreader_Info_Dialog_Alert);
                    String serviceSelectTitle = chooseDialog.getString(R.string.authorization_select_service);
                    dialogBuilder.setTitle(serviceSelectTitle);
                    ChoiceClickListener clickListener = new ChoiceClickListener(errClick, callback);
                    dialogBuilder.setItems(serviceNames, clickListener);
                    dialogBuilder.show();
                } else {
                    new AuthorizationException("serviceChooser is null");
                    presenter.cancelAuthorization();
                }
            }
        }
    }
}
