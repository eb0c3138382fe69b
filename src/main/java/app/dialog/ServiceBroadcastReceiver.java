/*
 * Refreshes the storage state on any broadcast it receives, ignoring the intent's action and
 * extras.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ServiceBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        StorageUtils.updateStorageState();
    }
}
