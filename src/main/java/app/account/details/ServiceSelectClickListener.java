/*
 * Passes its fixed service, captured when the listener is built, to the fragment's parent as the
 * selected service; the parent must be an AccountsHost.
 */
package app.account.details;

import android.view.View;

import com.evsanor.pressreader.android.core.Service;

public final  class ServiceSelectClickListener implements View.OnClickListener {

    public final AccountsFragment owner;
    public final Service service;

    public ServiceSelectClickListener(AccountsFragment owner, Service service) {
        this.owner = owner;
        this.service = service;
    }

    @Override
    public void onClick(View v) {
        ((AccountsFragment.AccountsHost)owner.getParentController()).setSelectedService(service);
    }
}
