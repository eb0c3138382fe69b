/*
 * Runnable that opens the search screen through the controller's router. The search_text extra is
 * added only when the bridge parameters contain "filter".
 */
package app.articles.webbridge;

import android.content.Intent;

import java.util.Map;
import java.util.Objects;

import app.di.AppContainer;

public final class SearchIntentTask implements Runnable {
    public final ArticleHtmlController host;
    public final Map params;

    @Override
    public final void run() {
        ArticleHtmlController articleHtmlController = this.host;
        Map map = this.params;
        Objects.requireNonNull(articleHtmlController);
        Intent intent = new Intent();
        // containsKey is true even for a key mapped to null, in which case search_text is stored
        // as null; without the key the intent carries no extra at all.
        if (map.containsKey("filter")) {
            intent.putExtra("search_text", (String) map.get("filter"));
        }
        AppContainer.getInstance().getHostConfig().openClassWithIntent(articleHtmlController.getThumbnailLoader(), intent);
    }

    public SearchIntentTask(ArticleHtmlController host, Map params) {
        this.host = host;
        this.params = params;
    }
}
