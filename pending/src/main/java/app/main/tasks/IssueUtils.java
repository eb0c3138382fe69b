package app.main.tasks;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.share.CatalogHelpers;
import app.gallery.BaseReaderActivity;
import app.main.tasks.reader.download.controllers.AlternateDownloadReadController;
import app.main.tasks.reader.download.controllers.BaseDownloadReadController;
import app.main.tasks.reader.download.controllers.DefaultDownloadReadController;

public final class IssueUtils {
    /**
     * true picks the alternate download-and-read controller, false the default one.
     */
    public static final BaseDownloadReadController newControllerFor(boolean z) {
        if (z) {
            return new AlternateDownloadReadController();
        }
        return new DefaultDownloadReadController();
    }

    /**
     * Builds newspaper info from the issue response, then opens it or downloads it, passing the
     * free flag and z.
     */
    public static final void showNewspaperInfo(BaseReaderActivity baseReaderActivity, GetIssuesResponse getIssuesResponse, boolean z) {
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.title = getIssuesResponse.getCid();
        newspaperInfo.date = getIssuesResponse.getDate();
        Service service = getIssuesResponse.service;
        // Without a service the folder stays null.
        newspaperInfo.folder = service != null ? service.getName() : null;
        CatalogHelpers.openOrDownload(baseReaderActivity, newspaperInfo, getIssuesResponse.isFree, z);
    }
}
