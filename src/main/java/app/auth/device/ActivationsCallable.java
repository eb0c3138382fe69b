/*
 * Fetches the devices activated on the account. It sends a get-activations ServiceRequest to the
 * service from ensurePressReader. AccountDeviceParser, attached to each activation child of the
 * response element, adds one AccountDevice per element to the list that is returned.
 */
package app.auth.device;

import android.sax.Element;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ServiceRequest;

import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class ActivationsCallable implements Callable<List<AccountDevice>> {
    public final DeviceAuthPresenter presenter;

    public ActivationsCallable(DeviceAuthPresenter deviceAuthPresenter) {
        this.presenter = deviceAuthPresenter;
    }

    @Override // java.util.concurrent.Callable
    public final List<AccountDevice> call() throws Exception {
        Service service = this.presenter.serviceRepository.ensurePressReader();
        ServiceRequest serviceRequest = new ServiceRequest("get-activations", false, false);
        Element child = serviceRequest.responseElement.getChild("activation");
        ArrayList arrayList = new ArrayList();
        // The listener is attached before sendRequest so that the parsed response can fill the
        // list.
        child.setStartElementListener(new AccountDeviceParser(arrayList));
        serviceRequest.sendRequest(service, null, 30000);
        // If no activation elements were parsed, the returned list is empty rather than null.
        return arrayList;
    }
}
