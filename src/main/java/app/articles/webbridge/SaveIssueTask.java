/*
 * Runnable that opens the current service through the host navigator, using the controller's
 * router.
 */
package app.articles.webbridge;

import app.di.AppContainer;

public final class SaveIssueTask implements Runnable {
    public final ArticleHtmlController host;

    public SaveIssueTask(ArticleHtmlController articleHtmlController) {
        this.host = articleHtmlController;
    }

    @Override
    public final void run() {
        com.bluelinelabs.conductor.Router thumbnailLoader = this.host.getThumbnailLoader();
        // Without a router, nothing happens.
        if (thumbnailLoader != null) {
            AppContainer.getInstance().getHostConfig().openCurrentService(thumbnailLoader);
        }
    }
}
