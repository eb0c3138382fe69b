/*
 * Runs after a device is unregistered and posts a success state whose list no longer holds that
 * device, matched by activation number.
 */
package app.devices;

import app.dialog.Resource;
import app.account.AccountDeviceViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import androidx.lifecycle.MutableLiveData;

public final class RemoveDeviceTask implements io.reactivex.functions.Action {
    public final String deviceNumber;
    public final DeviceManagementViewModel presenter;

    public RemoveDeviceTask(DeviceManagementViewModel presenter, String deviceNumber) {
        this.presenter = presenter;
        this.deviceNumber = deviceNumber;
    }

    @Override
    public final void run() {
        final MutableLiveData<Resource<List<AccountDeviceViewModel>>> state = this.presenter.state;
        // When there is no previous state, or the state holds no list, the posted success carries
        // null data rather than an empty list.
        final Resource<List<AccountDeviceViewModel>> previous = state.getValue();
        final List<AccountDeviceViewModel> previousData;
        final List<AccountDeviceViewModel> updatedData;

        // drop the deactivated device from the current list
        if (previous != null && (previousData = previous.valueOrNull()) != null) {
            final List<AccountDeviceViewModel> data = new ArrayList<>();

            for (AccountDeviceViewModel element : previousData) {
                // Every entry with a matching activation number is dropped, so duplicates all go.
                // For example, numbers A, B, A with deviceNumber A leave just B.
                if (!Objects.equals(element.activationNumber, this.deviceNumber)) {
                    data.add(element);
                }
            }
            updatedData = data;
        } else {
            updatedData = null;
        }

        state.postValue(new Resource.Success<>(updatedData, false));
    }
}
