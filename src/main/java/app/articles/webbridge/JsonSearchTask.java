/*
 * Runnable that opens the search screen from a JSON request sent by the page, passing the
 * request's "filter" value as the search_text extra.
 */
package app.articles.webbridge;

import android.content.Intent;

import java.util.Objects;

import org.json.JSONObject;

import app.di.AppContainer;
import app.nav.Navigator;

public final class JsonSearchTask implements Runnable {
    public final ArticleHtmlController.JsBridge owner;
    public final JSONObject json;

    public JsonSearchTask(ArticleHtmlController.JsBridge jsBridge, JSONObject json) {
        this.owner = jsBridge;
        this.json = json;
    }

    @Override
    public final void run() {
        ArticleHtmlController.JsBridge jsBridge = this.owner;
        JSONObject json = this.json;
        Objects.requireNonNull(jsBridge);
        // optString returns an empty string rather than null when "filter" is missing, so
        // search_text is always present; SearchIntentTask instead leaves the extra out.
        Intent putExtra = new Intent().putExtra("search_text", json.optString("filter"));
        Navigator hostConfig = AppContainer.getInstance().getHostConfig();
        ArticleHtmlController articleHtmlController = jsBridge.host;
        // Navigation goes through the controller's router, reached through the bridge's host.
        hostConfig.openClassWithIntent(articleHtmlController.getThumbnailLoader(), putExtra);
    }
}
