package app.catalog.net;

import app.issue.layout.Article;
import app.issue.layout.DatedCaption;
import app.view.util.AppUtils;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

/**
 * Reads the issue an article comes from out of its info reply: the caption is the issue's cid and
 * the date its issue date; both stay null when the reply names no issue.
 */
public final class ArticleInfoMapper implements Function<JsonElement, DatedCaption> {
    public static final ArticleInfoMapper INSTANCE = new ArticleInfoMapper();

    @Override
    public final DatedCaption apply(JsonElement reply) {
        Article article = AppUtils.parseArticle(reply.getAsJsonObject());
        DatedCaption result = new DatedCaption();
        if (article.issue != null) {
            result.caption = article.issue.getCid();
            result.date = article.issue.getDate();
        }
        return result;
    }
}
