/*
 * Takes a JSON response, loads its "collections" array into the tools block's list of article ids,
 * then refreshes the bookmark display.
 */
package app.feed.card;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock;

public final class CollectionsJsonConsumer implements io.reactivex.functions.Consumer {
    public final ArticleToolsBlock articleTools;

    @Override
    public final void accept(Object object) {
        ArticleToolsBlock articleToolsBlock = this.articleTools;
        JsonElement jsonElement = (JsonElement) object;
        // The response must be a JSON object; Gson's getAsJsonObject throws IllegalStateException
        // for any other element.
        articleToolsBlock.block.setArticleIdsFromJson(
                jsonElement.getAsJsonObject().getAsJsonArray(
                        "collections"));
        articleToolsBlock.updateBookmarkAfterTransition();
    }

    public CollectionsJsonConsumer(ArticleToolsBlock articleToolsBlock) {
        this.articleTools = articleToolsBlock;
    }
}
