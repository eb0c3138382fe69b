/*
 * Posts a notification about one issue, but only while the session state shows the app is not in
 * the foreground; otherwise the call does nothing. The notification is built by the user profile's
 * builder, opens the library controller, and shows the issue title in a formatted string with the
 * issue date below it.
 */
package j.a.a.a.download;

import android.app.NotificationManager;

import androidx.core.app.NotificationCompat;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.downloading.DownloadService;

import app.issue.download.LibraryItem;
import app.di.AppContainer;
import app.nav.Navigator;

import java.util.Locale;

public final class AutoDownloadNotifier implements io.reactivex.functions.Consumer<IssueHolder> {
    public final DownloadService service;

    public AutoDownloadNotifier(DownloadService service) {
        this.service = service;
    }

    @Override
    public final void accept(IssueHolder it) {
        DownloadService service = this.service;
        LibraryItem issue = it.issue;
        if (!AppContainer.getInstance().getSessionManager().state.inForeground) {
            Navigator navigator = AppContainer.getInstance().getHostConfig();
            NotificationCompat.Builder builder = AppContainer.getInstance().getUserProfile()
                    .buildNotification(AppContainer.getInstance().appContext, null, navigator.viewControllerFactory.getLibraryControllerName(),
                    service.getString(R.string.auto_download_issue_available, issue.getTitle()),
                    issue.formatDate(service.getString(R.string.date_format_1), Locale.getDefault()),
                    "com.evsanor.pressreader.android.channel_download");
            builder.setAutoCancel(true);
            // The group comes from service.getNotificationTag(1), the same group the completion
            // notification uses. The notify id is the issue id's hashCode, the same id
            // DownloadNotificationListener uses, so a later notification for the same issue
            // replaces this one.
            builder.setGroup(service.getNotificationTag(1));
            ((NotificationManager) service.getBaseContext().getSystemService("notification"))
                    .notify(issue.getIssueId().hashCode(), builder.build());
        }
    }
}
