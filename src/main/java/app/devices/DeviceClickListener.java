/*
 * Forwards a deauthorize tap to the callback of the adapter that created the holder. It passes the
 * bound device's activation number, client number and client name, in that order.
 */
package app.devices;

import android.view.View;

import app.account.AccountDeviceViewModel;

/**
 * Communicates device deactivation with owner
 */
public final class DeviceClickListener implements View.OnClickListener {
    public final DeviceAdapter.DeviceViewHolder holder;
    public final AccountDeviceViewModel device;

    public DeviceClickListener(DeviceAdapter.DeviceViewHolder holder, AccountDeviceViewModel device) {
        this.holder = holder;
        this.device = device;
    }

    @Override
    public final void onClick(View v) {
        this.holder.adapter.deactivateCallback.invoke(this.device.activationNumber,
                this.device.clientNumber, this.device.clientName);
    }
}
