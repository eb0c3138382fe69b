/*
 * Client side of a Messenger link to DownloadService. startDownload and stopDownload send codes 3
 * and 4 with the issue id in arg1. Replies arrive at IncomingHandler, where a code 5 progress
 * message makes every cached library entry that shows that issue key refresh on the main thread.
 * DownloadServiceConnection sets and clears serviceMessenger, and the ProgressCallback listener
 * must be a LibraryController.ControllerCache.
 */
package j.a.a.a.download;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.issue.download.LibraryItem;
import app.issue.opener.ClearStaleEntryRunnable;
import app.issue.opener.LibraryController;
import app.issue.opener.MyLibraryGroup;
import app.library.thumbnail.LibraryItemActions;
import app.view.util.AppUtils;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadServiceClient implements DownloadControl {
    public final ServiceConnection connection = new DownloadServiceConnection(this);
    public final Context context;
    public volatile boolean bound;
    public ProgressCallback listener;
    /**
     * Handler() binds to the looper of the constructing thread, so this client must be created on
     * a thread that has a Looper, or construction throws.
     */
    public final Messenger replyMessenger = new Messenger(new IncomingHandler());
    public Messenger serviceMessenger;

    public interface ProgressCallback {
    }

    public DownloadServiceClient(Context context) {
        this.context = context;
    }

    @Override
    public void startDownload(final long issueId) {
        Messenger service = this.serviceMessenger;
        if (service != null) {
            try {
                // Message arguments are ints, so the id is narrowed to fit arg1.
                service.send(Message.obtain(null, 3, (int) issueId, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        } else {
            // Not connected yet: bind and retry in a second
            bindToService();
            // Each retry uses a new Timer and calls startDownload again. That call binds only if
            // the client is not yet bound, and it keeps rescheduling until the connection has set
            // serviceMessenger.
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    DownloadServiceClient.this.startDownload(issueId);
                }
            }, 1000);
        }
    }

    @Override
    public void stopDownload(long issueId) {
        // Unlike startDownload, a stop request made while disconnected is dropped, with no binding
        // and no retry.
        Messenger service = this.serviceMessenger;
        if (service != null) {
            try {
                service.send(Message.obtain(null, 4, (int) issueId, 0));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    public final void bindToService() {
        if (!this.bound) {
            // Flag 1 is BIND_AUTO_CREATE. bound records whether bindService accepted the request,
            // so a false result lets the next call try again.
            this.bound = this.context.bindService(new Intent(this.context, DownloadService.class), this.connection, 1);
        }
    }

    public class IncomingHandler extends Handler {
        public IncomingHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 5:
                    ProgressCallback listener = DownloadServiceClient.this.listener;
                    if (listener != null) {
                        long issueKey = msg.arg1;
                        // The cast requires the listener to be a ControllerCache; any other
                        // ProgressCallback throws ClassCastException here.
                        LibraryController.ControllerCache cache = (LibraryController.ControllerCache) listener;
                        // Refresh every visible entry that shows the issue whose progress changed
                        for (int i = 0; i < cache.entries.size(); i++) {
                            LibraryController.ControllerCache.CachedEntry entry = cache.entries.valueAt(i);
                            LibraryItemActions view = entry.reference.get();
                            MyLibraryGroup groupItem;
                            // A cleared reference, or a view without a group item, cannot show the
                            // issue, so that entry is skipped.
                            if (view != null) {
                                groupItem = view.getMyLibraryGroupItem();
                            } else {
                                groupItem = null;
                            }
                            LibraryItem item;
                            boolean matches;
                            if (groupItem != null && (item = groupItem.item) != null && item.issueKey == issueKey) {
                                matches = true;
                            } else {
                                matches = false;
                            }
                            if (matches) {
                                AppUtils.getMainHandler().post(new ClearStaleEntryRunnable(entry, issueKey));
                            }
                        }
                    }
                    return;
                default:
                    // Codes other than 5 go to Handler's default handling.
                    super.handleMessage(msg);
                    return;
            }
        }
    }
}
