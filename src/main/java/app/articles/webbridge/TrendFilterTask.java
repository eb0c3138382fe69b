/*
 * Runnable that opens the opinion trends screen through the host navigator, taking a controller
 * and bridge parameters.
 */
package app.articles.webbridge;

import java.util.Map;
import java.util.Objects;

import app.di.AppContainer;
import app.nav.Navigator;

public final class TrendFilterTask implements Runnable {
    public final ArticleHtmlController host;
    public final Map params;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        Map map = this.params;
        // A null controller fails here with a NullPointerException before the navigator is
        // reached.
        Objects.requireNonNull(articleHtmlController);
        Navigator hostConfig = AppContainer.getInstance().getHostConfig();
        String trendTextFilter = (String) map.get("trendTextFilter");
        hostConfig.openOpinionTrends();
        throw null;
    }

    public TrendFilterTask(ArticleHtmlController host, Map params) {
        this.host = host;
        this.params = params;
    }
}
