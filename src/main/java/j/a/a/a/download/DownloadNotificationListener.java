/*
 * Handles each progress report for one issue by refreshing the service notification and forwarding
 * the progress to bound clients. When the issue state has the 4 bit set and notifyOnComplete is
 * on, it also posts a notification with the issue thumbnail, a top-cropped cover and an action
 * that opens the issue, then clears both notify flags. For free-preview issues, every report also
 * posts a CatalogChangedEvent on RxBus and saves the issue to the preferences store.
 */
package j.a.a.a.download;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import j.a.a.a.o1.a3.p.transform.TopCropTransformation;
import app.issue.download.LibraryItem;
import app.issue.download.MyLibraryCatalog;
import app.di.AppContainer;
import app.nav.Navigator;
import app.rx.RxBus;
import app.view.util.AppUtils;

import java.util.Locale;

public final class DownloadNotificationListener implements LibraryItem.ProgressListener {
    public final DownloadService service;
    public final LibraryItem issue;

    public DownloadNotificationListener(DownloadService service, LibraryItem issue) {
        this.service = service;
        this.issue = issue;
    }

    @Override
    public final void onProgress(int progress) {
        service.updateNotification();
        if (((issue.getState() & 4) != 0) && issue.notifyOnComplete) {
            Navigator navigator = AppContainer.getInstance().getHostConfig();
            NotificationCompat.Builder builder = AppContainer.getInstance().getUserProfile()
                    .buildNotification(AppContainer.getInstance().appContext, null, navigator.viewControllerFactory.getLibraryControllerName(), issue.getTitle(),
                    issue.formatDate(service.getString(R.string.date_format_1), Locale.getDefault()),
                    "com.evsanor.pressreader.android.channel_download");
            try {
                int iconSize = AppUtils.dpToPx(64);
                // Glide's FutureTarget.get blocks the calling thread until the bitmap loads or
                // fails, so onProgress waits for both image loads before it continues.
                builder.setLargeIcon((Bitmap) ((FutureTarget) Glide.with(service.getBaseContext()).asBitmap().load(issue.getThumbnailUrl(iconSize)).into(iconSize, iconSize)).get());
                // The cover is requested at its full width by half that width; if dpToPx(450)
                // returns 900, Glide loads a 900 by 450 px image.
                int coverWidth = AppUtils.dpToPx(450);
                String coverUrl = issue.getThumbnailUrl(coverWidth);
                // Cover image for the expanded notification, falling back to the thumbnail
                Bitmap bitmap = (Bitmap) ((FutureTarget) Glide.with(service.getBaseContext()).asBitmap()
                        .load(TextUtils.isEmpty(coverUrl) ? issue.getThumbnailUrl(iconSize) : coverUrl).apply(new RequestOptions().transform(new TopCropTransformation()))
                        .into(coverWidth, coverWidth / 2)).get();
                NotificationCompat.BigPictureStyle bigPicture = new NotificationCompat.BigPictureStyle();
                bigPicture.bigPicture(bitmap);
                builder.setStyle(bigPicture);
            } catch (Throwable e) {
                // An image failure is only printed and the notification is still posted; if only
                // the cover load failed, the large icon set earlier stays on it.
                e.printStackTrace();
            }
            Intent intent = AppContainer.getInstance().getHostConfig().createIssueIntent(issue);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction("android.intent.action.VIEW");
            // The issue id's hashCode is both the request code and the notification id, so each
            // issue gets its own PendingIntent and a repeat notification for the same issue
            // replaces the earlier one. FLAG_ONE_SHOT lets the intent fire once.
            PendingIntent activity = PendingIntent.getActivity(service.getBaseContext(), issue.getIssueId().hashCode(), intent,
                    PendingIntent.FLAG_ONE_SHOT);
            builder.addAction(0, service.getString(R.string.menu_issue_open).toUpperCase(), activity);
            builder.setContentIntent(activity);
            builder.setAutoCancel(true);
            builder.setGroup(service.getNotificationTag(1));
            ((NotificationManager) service.getBaseContext().getSystemService("notification"))
                    .notify(issue.getIssueId().hashCode(), builder.build());
            // Clearing notifyOnComplete stops later progress calls for a finished issue from
            // posting the notification again.
            issue.notifyOnComplete = false;
            issue.pendingNotify = false;
        }
        if (issue.isFreePreview()) {
            RxBus.instance.subject.onNext(new MyLibraryCatalog.CatalogChangedEvent());
            AppContainer.getInstance().preferencesStore.saveFreePreview(issue);
        }
        // Code 5 messages carry the issue key in arg1 and the progress in arg2, and
        // DownloadServiceClient's handler reads them. The loop holds the lock on clients while it
        // walks the list and prunes it.
        synchronized (service.clients) {
            int i = 0;
            while (i < service.clients.size()) {
                Messenger client = service.clients.get(i);
                try {
                    Message msg = Message.obtain(null, 5, (int) issue.issueKey, progress);
                    client.send(msg);
                    i++;
                } catch (RemoteException e) {
                    // The client is gone; the next one moves into this slot
                    service.clients.remove(i);
                }
            }
        }
    }
}
