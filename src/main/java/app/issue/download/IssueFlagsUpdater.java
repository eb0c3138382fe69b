/*
 * Rx action that refreshes per-article data on a LibraryItem in one of two ways. Offline, it
 * counts per article id the offline actions getActionsByType returns for the item's service with
 * type 4, then writes each count into the matching article's pageOffset. Otherwise it collects the
 * page numbers of the given pages into an int array and passes it to refreshArticleStats.
 */
package app.issue.download;

import com.evsanor.pressreader.android.core.Service;

import app.offline.OfflineActionStore;
import app.offline.items.ArticleHeader;
import app.offline.items.ArticleItem;
import app.di.AppContainer;
import app.issue.layout.Article;
import app.issue.layout.IssuePage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import io.reactivex.functions.Action;

public final class IssueFlagsUpdater implements Action {
    public final LibraryItem issue;
    public final boolean offline;
    public final List<IssuePage> pages;

    public IssueFlagsUpdater(LibraryItem issue, boolean offline, List<IssuePage> pages) {
        this.issue = issue;
        this.offline = offline;
        this.pages = pages;
    }

    @Override public final void run() {
        LibraryItem articleFeed = this.issue;
        boolean offline = this.offline;
        List<IssuePage> list = this.pages;

        if (offline) {
            Service service = AppContainer.getInstance().getSyncManager().getServiceByName(articleFeed.serviceName);
            // Nothing is counted when the service name is unknown or the service is itself in
            // offline mode.
            if (!(service == null || service.offlineMode)) {
                List<ArticleItem> list2 = OfflineActionStore.getActionsByType(service, 4);
                HashMap hashMap = new HashMap();
                for (ArticleItem articleItem : list2) {
                    // The cast requires every returned action to be an ArticleHeader.
                    ArticleHeader articleAction = (ArticleHeader) articleItem;
                    // The first action for an article starts its count at 1 and later ones add 1,
                    // so three actions for one id give 3.
                    if (!hashMap.containsKey(articleAction.getArticleId())) {
                        hashMap.put(articleAction.getArticleId(), 1);
                    } else {
                        hashMap.put(articleAction.getArticleId(), (Integer) hashMap.get(articleAction.getArticleId()) + 1);
                    }
                }
                Iterator it = hashMap.entrySet().iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    Map.Entry entry2 = (Map.Entry) it.next();
                    // Ids with no matching area in issueContent are ignored.
                    Article page = articleFeed.issueContent.findArea((String) entry2.getKey());
                    if (page != null) {
                        page.pageOffset = (Integer) entry2.getValue();
                    }
                }
            }
        } else {
            // Boxes the page numbers, then copies them to a primitive array in list order; an
            // empty page list passes an empty array.
            ArrayList arrayList2 = new ArrayList();
            int i = 0;
            for (IssuePage issuePage : list) {
                arrayList2.add(Integer.valueOf(issuePage.pageNumber));
            }
            int[] iArr = new int[arrayList2.size()];
            while (true) {
                int i2 = i;
                if (i2 >= arrayList2.size()) {
                    break;
                }
                iArr[i2] = (Integer) arrayList2.get(i2);
                i = i2 + 1;
            }
            articleFeed.refreshArticleStats(iArr);
        }
    }
}
