/*
 * Turns an issue JSON object into one thumbnail URL per page and posts them with the issue's
 * right-to-left flag to the presenter's view. The base thumbnail URL comes from a blocking fetch
 * on the default service, and nothing is posted when it is empty or there is no service. Each URL
 * carries the first four characters of issueCode as cid, characters 4 to 11 as date, the page
 * number, the layout version and a thumbnail width.
 */
package j.a.a.a.p2.avatar;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.PagesView;

import app.image.loader.ThumbnailSizes;
import app.catalog.net.ImageUrls;
import app.di.AppContainer;
import app.client.mobile.base.ui.PagesUpdateRunnable;
import app.client.mobile.base.ui.avatar.contract.PagesHost;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.Locale;

public final class PagesJsonConsumer implements io.reactivex.functions.Consumer {

    public final String issueCode;
    public final AvatarPresenter presenter;

    public PagesJsonConsumer(final AvatarPresenter presenter, final String issueCode) {
        this.presenter = presenter;
        this.issueCode = issueCode;
    }

    @Override
    public final void accept(Object it) {
        AvatarPresenter owner = this.presenter;
        String code = this.issueCode;
        JsonElement issueJson = (JsonElement) it;
        JsonObject issueObject = issueJson.getAsJsonObject();
        String thumbnailUrl = null;
        // "Pages" sets how many URLs are built: 3 gives pages 1, 2 and 3, while 0 or a negative
        // count gives an empty list that is still posted.
        int totalPages = issueObject.get("Pages").getAsInt();
        Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
        if (service != null) {
            // Blocks the calling thread until the thumbnail base URL arrives.
            thumbnailUrl = (String) ImageUrls.fetchThumbnailUrls(service).blockingGet();
        }

        if (!TextUtils.isEmpty(thumbnailUrl)) {
            ArrayList pageUrls = new ArrayList();
            int page = 1;
            if (1 <= totalPages) {
                while (true) {
                    // The width is the nearest supported thumbnail width to 140 converted with
                    // AppUtils.toPixels, and it is the same for every page.
                    pageUrls.add(thumbnailUrl + String.format(Locale.US, "?cid=%s&page=%s&date=%s&v=%d&width=%d", code.substring(0, 4),
                            page, code.substring(4, 12), issueObject.get("Layout").getAsJsonObject().get("LayoutVersion").getAsInt(),
                            ThumbnailSizes.nearestWidth(AppUtils.toPixels(140)))
                    );

                    if (page == totalPages) break;
                    ++page;
                }
            }

            PagesHost host = owner.avatarView;
            PagesHost.PagesInfo pagesInfo = new PagesHost.PagesInfo(pageUrls, issueJson.getAsJsonObject().get("Newspaper").getAsJsonObject().get("IsRightToLeft").getAsBoolean());
            // The host must be a PagesView; posting the runnable applies the page list on the
            // view's UI thread.
            PagesView pagesView = (PagesView) host;
            pagesView.post(new PagesUpdateRunnable(pagesView, pagesInfo));
        }
    }
}
