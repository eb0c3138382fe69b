/*
 * Two helpers for the reader: one picks a feed adapter, the other opens or downloads an issue
 * described by a GetIssuesResponse.
 */
package app.main.tasks;

import com.evsanor.pressreader.android.core.GetIssuesResponse;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

import app.article.share.CatalogHelpers;
import app.gallery.BaseReaderActivity;
import app.main.tasks.home.feed.view.PlaceholderFeedAdapter;
import app.main.tasks.home.feed.view.BaseFeedAdapter;
import app.main.tasks.home.feed.view.ListFeedAdapter;

public final class IssueUtils {
    /**
     * True gives the placeholder adapter, false the list adapter.
     */
    public static final BaseFeedAdapter newControllerFor(boolean z) {
        if (z) {
            return new PlaceholderFeedAdapter();
        }
        return new ListFeedAdapter();
    }

    public static final void showNewspaperInfo(BaseReaderActivity baseReaderActivity, GetIssuesResponse getIssuesResponse, boolean z) {
        NewspaperInfo newspaperInfo = new NewspaperInfo();
        newspaperInfo.title = getIssuesResponse.getCid();
        newspaperInfo.date = getIssuesResponse.getDate();
        Service service = getIssuesResponse.service;
        // With no service on the response, the folder stays null.
        newspaperInfo.folder = service != null ? service.getName() : null;
        // The response's isFree flag and the caller's flag go unchanged to
        // CatalogHelpers.openOrDownload.
        CatalogHelpers.openOrDownload(baseReaderActivity, newspaperInfo, getIssuesResponse.isFree, z);
    }
}
