/*
 * Reloads the device list when clicked by passing the owning fragment's current arguments to its
 * view model's loadDevices.
 */
package app.devices;

import android.view.View;

public final class ActionClickListener implements View.OnClickListener {

    public final DeviceManagementFragment owner;

    public ActionClickListener(DeviceManagementFragment owner) {
        this.owner = owner;
    }


    @Override
    public final void onClick(View v) {
        this.owner.getViewModel().loadDevices(this.owner.getArgs());
    }
}
