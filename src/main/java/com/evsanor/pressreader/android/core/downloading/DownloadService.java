/*
 * Runs issue downloads as an Android bound service that clients reach through a Messenger, sending
 * start and stop commands keyed by issue id. onCreate subscribes to catalog-change, IssueHolder
 * and connectivity events and registers a storage listener, then resumes downloads. Start and stop
 * work runs as tasks on TaskExecutor.DEFAULT over snapshots of the library catalog. downloadIssue
 * reuses one downloader per item id through the shared DownloadManager. Each stop pass finishes by
 * refreshing a foreground notification that shows combined progress and is removed once nothing is
 * left to download.
 */
package com.evsanor.pressreader.android.core.downloading;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import com.evsanor.elpaisandroid.R;

import app.logging.LogRouter;
import app.issue.download.LibraryItem;
import app.issue.download.LibraryItemDownloader;
import app.issue.download.MyLibraryCatalog;
import app.document.item.PressDocument;
import app.document.item.PressDocumentDownloader;
import app.dialog.StorageUtils;
import app.dialog.TaskExecutor;
import app.di.AppContainer;
import app.issue.opener.IssueComparator;
import app.nav.Navigator;
import app.rx.RxBus;
import app.view.util.AppUtils;
import j.a.a.a.download.AutoDownloadNotifier;
import j.a.a.a.download.DownloadErrorConsumer;
import j.a.a.a.download.DownloadManager;
import j.a.a.a.download.DownloadNotificationListener;
import j.a.a.a.download.IssueHolder;
import j.a.a.a.download.ServiceBooleanConsumer;
import j.a.a.a.download.ServiceErrorLogger;
import j.a.a.a.download.ServiceRefreshConsumer;
import j.a.a.a.download.ServiceStateListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.core.app.NotificationCompat;

import io.reactivex.disposables.CompositeDisposable;

public class DownloadService extends Service {

    public static final int DEFAULT_FLAGS = 0;
    /**
     * Holds the exact listener instance added in onCreate, so onDestroy can remove that same
     * object from StorageUtils.listeners.
     */
    public StorageUtils.StorageListener networkListener;

    /**
     * Holds the three subscriptions made in onCreate; onDestroy clears them.
     */
    public CompositeDisposable disposables;

    /**
     * Command to the service to register a client
     */
    static final int MSG_REGISTER_CLIENT = 1;

    /**
     * Command to the service to unregister a client
     */
    static final int MSG_UNREGISTER_CLIENT = 2;

    /**
     * Command to the service to start downloading
     */
    static final int MSG_START_DOWNLOADING = 3;

    /**
     * Command to the service to stop downloading
     */
    static final int MSG_STOP_DOWNLOADING = 4;

    /**
     * Handler of incoming messages from clients.
     */
    public class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            // msg.arg1 carries the issue id as an int, which is widened to long for
            // DownloadTarget.
            switch (msg.what) {
            case MSG_START_DOWNLOADING:
                startDownloading(DownloadTarget.ofIssue(msg.arg1), false);
                break;
            case MSG_STOP_DOWNLOADING:
                updateDownloads(DownloadTarget.ofIssue(msg.arg1));
                break;
            case MSG_REGISTER_CLIENT:
                // ArrayList.add does not check for duplicates, so a client that registers twice is
                // stored twice, and one unregister removes only one entry.
                synchronized (clients) {
                    clients.add(msg.replyTo);
                }
                break;
            case MSG_UNREGISTER_CLIENT:
                synchronized (clients) {
                    clients.remove(msg.replyTo);
                }
                break;
            default:
                super.handleMessage(msg);
            }
        }
    }

    /**
     * Keeps track of all current registered clients.
     */
    public final ArrayList<Messenger> clients = new ArrayList<Messenger>();

    /**
     * Target we publish for clients to send messages to IncomingHandler.
     */
    public final Messenger messenger = new Messenger(new IncomingHandler());

    /**
     * Its downloaders map, keyed by item id, is read and written only while synchronized on the
     * map itself.
     */
    public DownloadManager downloadManager;
    /**
     * A null value means no foreground notification is showing; updateNotification rebuilds it on
     * its next call.
     */
    public volatile NotificationCompat.Builder notificationBuilder = null;

    /**
     * True only when the item is downloading, is not yet downloaded, and either there is no
     * connection or isDownloadRestricted returns false.
     */
    public static boolean canDownloadIssue(DownloadService context, LibraryItem linfo) {
        return (!AppUtils.isConnected() || !isDownloadRestricted()) && !linfo.isDownloaded() && linfo.isDownloading();
    }

    public static boolean isDownloadRestricted() {
        // Returns true when the Wi-Fi-only setting is off or Wi-Fi is connected, so true means
        // downloading over the current network is allowed.
        return !AppContainer.getInstance().getSettings().isDataAccessWifi() || AppUtils.isWifiConnected();
    }

    /**
     * State 1 maps to ".issue", state 2 to ".downloading", and any other value to ".default", each
     * appended to the package name.
     */
    public final String getNotificationTag(int state) {
        String tag = AppContainer.getInstance().appContext.getPackageName();
        switch (state) {
            default:
                return tag + ".default";
            case 1:
                return tag + ".issue";
            case 2:
                return tag + ".downloading";
        }
    }

    @Override
    public void onCreate() {
        LogRouter.broadcast.debug("DownloadService", "onCreate", new Object[0]);

        // The manager and disposables are created before any subscription can call back into them,
        // and resumeDownloads runs last so the listeners are already in place.
        this.downloadManager = new DownloadManager();

        this.disposables = new CompositeDisposable();
        disposables.add(RxBus.instance
                .observe(MyLibraryCatalog.CatalogChangedEvent.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ServiceRefreshConsumer(this), ServiceErrorLogger.INSTANCE));
        disposables.add(RxBus.instance
                .observe(IssueHolder.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new AutoDownloadNotifier(this), DownloadErrorConsumer.INSTANCE));
        disposables.add(AppUtils.observeConnectivity(new ServiceBooleanConsumer(this)));

        ServiceStateListener l = new ServiceStateListener(this);
        StorageUtils.listeners.add(l);
        networkListener = l;

        resumeDownloads();
    }

    public final void startDownloading(final DownloadTarget target, boolean silent) {
        // The work runs as a task on TaskExecutor.DEFAULT rather than on the caller's thread.
        TaskExecutor.DEFAULT.execute(new TaskExecutor.CancelableTask("Download service start downloading") {
            @Override
            public void run() {
                LogRouter.broadcast.debug("DownloadService", "startDownloading " + (target.all ? "All items" : target.id), new Object[0]);

                if (!target.all) {
                    MyLibraryCatalog catalog = AppContainer.getInstance().getPressMediator();
                    long id = target.id;
                    LibraryItem linfo = null;
                    // Searches a copied snapshot, so no catalog lock is held. Items are matched by
                    // issueKey here, while updateDownloads matches by getItemId.
                    for (LibraryItem item : catalog.copyItems()) {
                        if (item != null && item.issueKey == id) {
                            linfo = item;
                            break;
                        }
                    }
                    if (linfo != null) {
                        // The item downloads only when the current network is allowed or the item
                        // opts into any network; otherwise nothing happens.
                        if (isDownloadRestricted() || linfo.downloadOnAnyNetwork) {
                            downloadIssue(linfo);
                        }
                    }
                } else {
                    List<LibraryItem> items = AppContainer.getInstance().getPressMediator().copyItems();
                    // Sorting with IssueComparator sets the order in which downloads are
                    // requested.
                    Collections.sort(items, new IssueComparator());

                    for (LibraryItem item : items) {
                        if (item != null && !item.isDownloaded()) {
                            // On a disallowed network, items without downloadOnAnyNetwork are only
                            // marked kept. On an allowed network, an item with state bit 0x1000
                            // set gets setKept(false) and every other item is asked to download.
                            if (!isDownloadRestricted() && !item.downloadOnAnyNetwork) {
                                item.markKept();
                            } else {
                                if ((item.getState() & 0x1000) != 0) {
                                    item.setKept(false);
                                } else {
                                    item.requestDownload(silent);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    public final void downloadIssue(LibraryItem item) {
        // The progress listener is attached before the downloader starts, so updates from the
        // first chunk onward reach the notification.
        item.setProgressListener(new DownloadNotificationListener(this, item));

        // If a cache root is set but its base directory is missing, the item is cancelled through
        // updateDownloads and marked kept instead of being downloaded.
        if (item.cacheRoot != null && !item.getBaseDir(true).exists()) {
            updateDownloads(DownloadTarget.ofIssue(item.getItemId()));
            item.markKept();
        } else {
            DownloadManager instance = this.downloadManager;
            LibraryItemDownloader downloader;
            // Lookup and creation share one lock, so concurrent calls for the same id share a
            // single downloader. A PressDocument gets a PressDocumentDownloader. An existing
            // downloader whose item has no license URLs has its item replaced by the new one.
            synchronized (instance.downloaders) {
                downloader = instance.downloaders.get(item.getItemId());
                if (downloader == null) {
                    if (item instanceof PressDocument) {
                        downloader = new PressDocumentDownloader((PressDocument) item, instance.executor);
                    } else {
                        downloader = new LibraryItemDownloader(item, instance.executor);
                    }
                    instance.downloaders.put(item.getItemId(), downloader);
                } else if (downloader.item.licenseUrls.isEmpty()) {
                    downloader.item = item;
                }
            }
            // start is called after the lock is released, so the map is not held during start.
            downloader.start();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }

    public final void resumeDownloads() {
        // Resumes only when connected and storage is usable, meaning internal memory is chosen or
        // external storage is both readable and writable. Otherwise every item goes through a stop
        // pass.
        if (AppUtils.isConnected() && (AppContainer.getInstance().getSettings().useInternalMemory() ||
            StorageUtils.externalReadable && StorageUtils.externalWritable)) {
            startDownloading(DownloadTarget.ofAll(), true);
        } else {
            updateDownloads(DownloadTarget.ofAll());
        }
    }

    public final void updateDownloads(final DownloadTarget target) {
        TaskExecutor.DEFAULT.execute(new TaskExecutor.CancelableTask("Download service start downloading") {
            @Override
            public void run() {
                if (target.all) {
                    // Items that may download are marked kept unless they have
                    // downloadOnAnyNetwork, in which case they are left running; every other item
                    // is stopped.
                    final List<LibraryItem> items = AppContainer.getInstance().getPressMediator().copyItems();
                    for (LibraryItem linfo : items) {
                        if (canDownloadIssue(DownloadService.this, linfo)) {
                            if (!linfo.downloadOnAnyNetwork) {
                                linfo.markKept();
                            }
                        } else {
                            linfo.stopDownload();
                        }
                    }
                } else {
                    MyLibraryCatalog catalog = AppContainer.getInstance().getPressMediator();
                    long id = target.id;
                    LibraryItem linfo = null;
                    // getItems returns the live list, so the read lock is held while iterating it
                    // and released in finally even if iteration throws.
                    MyLibraryCatalog.lock.readLock().lock();
                    try {
                        for (LibraryItem item : catalog.getItems()) {
                            if (item.getItemId().longValue() == id) {
                                linfo = item;
                                break;
                            }
                        }
                    } finally {
                        MyLibraryCatalog.lock.readLock().unlock();
                    }
                    // The item is stopped only when canDownloadIssue holds for it.
                    if (linfo != null && canDownloadIssue(DownloadService.this, linfo)) {
                        linfo.stopDownload();
                    }
                    DownloadManager downloadManager = DownloadService.this.downloadManager;
                    // The downloader is removed before cancelAll, under the same lock
                    // downloadIssue uses, so a later start builds a fresh downloader instead of
                    // reusing a cancelled one.
                    synchronized (downloadManager.downloaders) {
                        LibraryItemDownloader listener = downloadManager.downloaders.get(id, null);
                        if (listener != null) {
                            downloadManager.downloaders.remove(id);
                            listener.cancelAll();
                        }
                    }
                }
                // Runs after both branches, so the notification reflects the items just stopped.
                updateNotification();
            }
        });
    }

    @Override
    public void onDestroy() {
        // updateDownloads only queues a task, so that pass can run after the disposables and
        // storage listener below have been removed.
        updateDownloads(DownloadTarget.ofAll());

        this.disposables.clear();

        StorageUtils.StorageListener listener = this.networkListener;
        StorageUtils.listeners.remove(listener);

        super.onDestroy();
    }

    /**
     * synchronized so tasks running at the same time cannot each build a notification and call
     * startForeground.
     */
    public final synchronized void updateNotification() {
        try {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The first call builds the builder and enters the foreground under notification id
            // 101; later calls reuse the stored builder.
            if (this.notificationBuilder == null) {
                Context context = getApplicationContext();
                Navigator hostConfig = AppContainer.getInstance().getHostConfig();
                Intent notificationIntent = hostConfig.createHomeIntent();
                notificationIntent.putExtra("forceOpenViewController", hostConfig.viewControllerFactory.getLibraryControllerName());
                notificationIntent.setAction("OPEN LIBRARY");

                PendingIntent pIntent = PendingIntent.getActivity(context, 101, notificationIntent, 0);

                // When disableNotificationIntent is set, the content intent is null, so tapping
                // the notification opens nothing.
                boolean privateNotification = AppContainer.getInstance().getSessionManager().config.disableNotificationIntent;

                String title = getString(R.string.pr_downloading_notification_text);

                String channelId = "com.evsanor.pressreader.android.channel_download";
                final Notification notification;

                NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);

                notificationBuilder.setContentTitle(title);

                notificationBuilder.setSmallIcon(android.R.drawable.stat_sys_download);
                notificationBuilder.setContentIntent(privateNotification ? null : pIntent);
                notificationBuilder.setOngoing(true);
                notificationBuilder.setOnlyAlertOnce(true);
                notificationBuilder.setGroup(getNotificationTag(2));

                this.notificationBuilder = notificationBuilder;
                notification = notificationBuilder.build();

                startForeground(101, notification);
            }

            // 1. check what still downloading
            int totalProgress = 0;
            int currentProgress = 0;
            int items = 0;
            StringBuilder text = new StringBuilder();

            // Each item that is downloading, not stopped and not downloaded adds 100 to the total
            // and its own progress to the current value. For example, two items at 30 and 70 give
            // setProgress(200, 100), the text "A, B" and the number 2.
            for (LibraryItem item : AppContainer.getInstance().getPressMediator().copyItems()) {
                if (item.isDownloading() && !item.stopped && !item.isDownloaded()) {
                    if (items > 0) {
                        text.append(", ");
                    }
                    currentProgress += item.getProgress();
                    totalProgress += 100;
                    items++;
                    text.append(item.getTitle());
                }
            }

            // When no item qualifies, or every item has reached 100, the builder is dropped and id
            // 101 leaves the foreground and is cancelled, so the next call starts over.
            if (totalProgress > 0 && currentProgress < totalProgress && items > 0) {
                NotificationCompat.Builder current = this.notificationBuilder;
                current.setProgress(totalProgress, currentProgress, false);

                current.setContentText(text.toString());
                current.setNumber(items);

                if (notificationManager != null)
                    notificationManager.notify(101, this.notificationBuilder.build());

            } else {

                this.notificationBuilder = null;
                stopForeground(true);
                if (notificationManager != null)
                    notificationManager.cancel(101);
            }
        } catch (NullPointerException e) {
            // A NullPointerException anywhere above is printed and the rest of this refresh is
            // skipped.
            e.printStackTrace();
        }
    }

    /**
     * Names either one issue id or every item, with the all flag deciding which branch the start
     * and stop passes take.
     */
    public static class DownloadTarget {
        public final long id;
        public final boolean all;

        public DownloadTarget(long id, boolean all) {
            this.id = id;
            this.all = all;
        }

        public static DownloadTarget ofIssue(long id) {
            return new DownloadTarget(id, false);
        }

        public static DownloadTarget ofAll() {
            // Integer.MIN_VALUE only fills the id slot; every branch checks all first and does not
            // read id when all is true.
            return new DownloadTarget(Integer.MIN_VALUE, true);
        }
    }

}
