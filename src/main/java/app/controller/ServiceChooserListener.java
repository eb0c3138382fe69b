/*
 * Handles a choice in a service chooser dialog: it closes the dialog, then loads products for the
 * chosen service.
 */
package app.controller;

import android.content.DialogInterface;

import com.evsanor.pressreader.android.core.Service;

import java.util.List;

public final class ServiceChooserListener implements DialogInterface.OnClickListener {

    public final PaymentOptionsFragment fragment;
    public final List<Service> services;

    public ServiceChooserListener(final PaymentOptionsFragment fragment,
                                  final List<Service> services) {
        this.fragment = fragment;
        this.services = services;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        // which is the clicked item's position, so this list must be in the same order as the
        // dialog's items.
        fragment.loadServiceProducts(services.get(which));
    }
}
