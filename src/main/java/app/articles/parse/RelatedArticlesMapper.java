/*
 * Attaches parsed related articles to the article items of a list. Each JSON entry is parsed and
 * keyed by its "Id". Each issue id in an item's feedItems that matches a key adds that parsed
 * article, tagged with the issue's section, to the item's subArticles. Nothing changes when the
 * array is empty.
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
import java.util.Map;

public class RelatedArticlesMapper implements Function<List<FeedItem>, List<FeedItem>> {
    public final JsonArray articles;

    public RelatedArticlesMapper(TopNewsFeedProvider provider, JsonArray array) {
        this.articles = array;
    }

    @Override
    public List<FeedItem> apply(List<FeedItem> list) throws Exception {
        if (this.articles.size() > 0) {
            Map<String, Article> parsedArticles = new HashMap<>(this.articles.size());
            for (JsonElement el : this.articles) {
                // An entry that fails to parse is printed and skipped, so one bad article does not
                // drop the rest.
                try {
                    String id = el.getAsJsonObject().get("Id").getAsString();
                    Article article = AppUtils.parseArticle(el.getAsJsonObject());
                    parsedArticles.put(id, article);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            for (FeedItem item : list) {
                if (item instanceof ArticleFeedItem) {
                    ArticleFeedItem fi = (ArticleFeedItem) item;
                    Article article = fi.article;
                    if (article.subArticles != null) {
                        for (IssueInfo info : article.feedItems) {
                            if (parsedArticles.containsKey(info.issueId)) {
                                Article parsedArticle = parsedArticles.get(info.issueId);
                                // A key may map to null if parseArticle returned null, and such
                                // entries are not added.
                                if (parsedArticle != null) {
                                    parsedArticle.setFeedSection(info.section);
                                    article.subArticles.add(parsedArticle);
                                }
                            }
                        }
                    }
                    // Every article item gets this config whenever the array is non-empty, even if
                    // no related article was added to it.
                    fi.config = new ArticleFeedItem.Config(false, false, false, false, true, true);
                }
            }
        }
        return list;
    }
}
