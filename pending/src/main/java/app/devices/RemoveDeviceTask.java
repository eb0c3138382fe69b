package app.devices;

import app.dialog.Resource;
import app.account.AccountDeviceViewModel;

import c1.v.c.k;

import java.util.ArrayList;
import java.util.List;

import o1.q.p;

public final class RemoveDeviceTask implements s1.c.d0.a {
    public final String deviceNumber;
    public final DeviceManagementViewModel presenter;

    public RemoveDeviceTask(DeviceManagementViewModel presenter, String deviceNumber) {
        this.presenter = presenter;
        this.deviceNumber = deviceNumber;
    }

    @Override
    public final void run() {
        // Runs after a successful unregister and removes the device locally instead of fetching
        // the list again.
        final p<Resource<List<AccountDeviceViewModel>>> state = this.presenter.devicesState;
        final Resource<List<AccountDeviceViewModel>> previous = state.d();
        final List<AccountDeviceViewModel> previousData;
        final List<AccountDeviceViewModel> updatedData;

        // drop the deactivated device from the current list
        if (previous != null && (previousData = previous.getValue()) != null) {
            final List<AccountDeviceViewModel> data = new ArrayList<>();

            for (AccountDeviceViewModel element : previousData) {
                // Matched by activation number; every entry with that number is removed, and
                // nothing changes if none matches.
                if (!k.a(element.activationNumber, this.deviceNumber)) {
                    data.add(element);
                }
            }
            updatedData = data;
        } else {
            updatedData = null;
        }

        // A new list is always posted, so observers see a change even when nothing was removed.
        state.i(new Resource.Success<>(updatedData, false, 2));
    }
}
