/*
 * Runnable that opens search through the host navigator, using the controller's router and the
 * "filter" value from the bridge parameters.
 */
package app.articles.webbridge;

import java.util.Map;
import java.util.Objects;

import app.di.AppContainer;

public final class FilterSearchTask implements Runnable {
    public final ArticleHtmlController host;
    public final Map params;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        Map map = this.params;
        // A null controller fails here with a NullPointerException before any navigation happens.
        Objects.requireNonNull(articleHtmlController);
        // A missing "filter" key passes null as the filter.
        AppContainer.getInstance().getHostConfig().openSearch(articleHtmlController.getThumbnailLoader(), (String) map.get("filter"));
    }

    public FilterSearchTask(ArticleHtmlController host, Map params) {
        this.host = host;
        this.params = params;
    }
}
