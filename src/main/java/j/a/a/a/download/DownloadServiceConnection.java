/*
 * Links DownloadServiceClient to the service binder. On connect it wraps the binder in
 * serviceMessenger and sends code 1 with replyMessenger as replyTo, which gives the service an
 * address for progress replies. On disconnect it clears serviceMessenger, so startDownload falls
 * back to binding and retrying.
 */
package j.a.a.a.download;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloadServiceConnection implements ServiceConnection {
    public final DownloadServiceClient client;

    public DownloadServiceConnection(DownloadServiceClient downloadServiceClient) {
        this.client = downloadServiceClient;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.client.serviceMessenger = new Messenger(service);
        try {
            Message msg = Message.obtain(null, 1);
            msg.replyTo = this.client.replyMessenger;
            this.client.serviceMessenger.send(msg);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.client.serviceMessenger = null;
    }
}
