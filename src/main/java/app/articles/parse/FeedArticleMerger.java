/*
 * Fills the sub-article lists of already built article feed items from a response that holds full
 * article objects. The response's Articles array is first reported to the feed's notifyProgress,
 * then parsed into an Id-to-Article map. For each ArticleFeedItem whose article has a subArticles
 * list, every entry in the article's feedItems pulls in the parsed article whose Id matches that
 * entry's issueId. The incoming list is returned with its items changed in place.
 */
package app.articles.parse;

import app.feed.item.model.ArticleFeedItem;
import app.feed.item.model.FeedItem;
import app.issue.layout.Article;
import app.issue.layout.IssueInfo;
import app.view.util.AppUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public final class FeedArticleMerger implements Function {
    public final AbstractFeedProvider feed;
    public final List items;

    public FeedArticleMerger(AbstractFeedProvider feedProvider2, List<FeedItem> list) {
        this.feed = feedProvider2;
        this.items = list;
    }

    @Override
    public final Object apply(Object obj) {
        AbstractFeedProvider feedProvider2 = this.feed;
        List<FeedItem> list = this.items;
        JsonElement jsonElement = (JsonElement) obj;
        Objects.requireNonNull(feedProvider2);
        // If Articles is absent, get yields null and the next call throws.
        JsonElement jsonElement2 = jsonElement.getAsJsonObject().get("Articles");
        if (jsonElement2.isJsonArray()) {
            JsonArray asJsonArray = jsonElement2.getAsJsonArray();
            feedProvider2.notifyProgress(asJsonArray, 1, 1);
            if (asJsonArray.size() > 0) {
                HashMap hashMap = new HashMap(asJsonArray.size());
                // An entry that fails to parse or has no Id is logged and skipped, so one bad
                // article does not drop the rest; a duplicate Id keeps the last parsed article.
                for (JsonElement jsonElement3 : asJsonArray) {
                    try {
                        hashMap.put(jsonElement3.getAsJsonObject().get("Id").getAsString(), AppUtils.parseArticle(jsonElement3.getAsJsonObject()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                for (FeedItem feedItem : list) {
                    if (feedItem instanceof ArticleFeedItem) {
                        ArticleFeedItem articleFeedItem = (ArticleFeedItem) feedItem;
                        Article article = articleFeedItem.article;
                        if (article.subArticles != null) {
                            for (IssueInfo issueInfo : article.feedItems) {
                                String str = issueInfo.issueId;
                                if (hashMap.containsKey(str)) {
                                    Article article2 = (Article) hashMap.get(str);
                                    if (article2 != null) {
                                        // Each sub-article takes the section recorded on its issue
                                        // info before it is appended.
                                        article2.setFeedSection(issueInfo.section);
                                        articleFeedItem.article.subArticles.add(article2);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return list;
    }
}
