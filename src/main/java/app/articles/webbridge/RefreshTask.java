/*
 * Runnable that opens the catalog through the host navigator using the controller's router.
 */
package app.articles.webbridge;

import java.util.Objects;

import app.di.AppContainer;

public final class RefreshTask implements Runnable {
    public final ArticleHtmlController host;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        // A null controller fails here with a NullPointerException.
        Objects.requireNonNull(articleHtmlController);
        AppContainer.getInstance().getHostConfig().openCatalog(articleHtmlController.getThumbnailLoader());
    }

    public RefreshTask(ArticleHtmlController host) {
        this.host = host;
    }
}
