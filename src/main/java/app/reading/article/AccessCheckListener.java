/*
 * Handles a menu choice that needs article access. The popup is dismissed first. The current
 * service is then opened through the host configuration when the article has no library item
 * behind its issue, the channel-feed access mode is not Free, and the user is subscribed to the
 * popup's service; in every other case, the popup's listener gets onAccessAllowed.
 */
package app.reading.article;

import android.view.View;

import app.di.AppContainer;
import app.nav.Navigator;
import app.settings2.AppSettings;
import app.issue.layout.Article;
import app.ui.menu.MenuItem2;

/**
 * Access verification for article menu selections
 */
public final class AccessCheckListener implements MenuItem2.ItemClickListener {
    public final ArticleMenuPopup dialog;
    public final Article article;

    public AccessCheckListener(ArticleMenuPopup dialog, Article article) {
        this.dialog = dialog;
        this.article = article;
    }

    @Override
    public final void onItemClick(View view, MenuItem2 menuItem, int pos) {
        ArticleMenuPopup dialog = this.dialog;
        Article article = this.article;
        dialog.dismiss();
        boolean noIssue = !(article != null && article.issue != null && article.issue.getLibraryItem() != null);
        AppSettings config = AppContainer.getInstance().getSessionManager();
        if (noIssue && config.readingSettings.getChannelFeedArticleAccessMode() != AppSettings.ChannelFeedArticleAccessMode.Free && AppContainer.getInstance().getBillingClient().isSubscribed(dialog.service)) {
            AppContainer.getInstance().getHostConfig().openCurrentService(Navigator.findRouter(dialog.context));
        } else {
            dialog.listener.onAccessAllowed();
        }
    }
}
