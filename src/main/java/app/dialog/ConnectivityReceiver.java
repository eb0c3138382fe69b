/*
 * Broadcast receiver that pushes the result of AppUtils.isConnected into the shared
 * AppUtils.connectivity stream on every broadcast it receives.
 */
package app.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.view.util.AppUtils;

public class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AppUtils.connectivity.onNext(AppUtils.isConnected());
    }
}
