package app.catalog.net;

import app.view.util.AppUtils;

import com.google.gson.JsonElement;
import io.reactivex.functions.Function;

/**
 * Reads an article's vote state from the social reply as {current vote, up votes, down votes},
 * the order ArticleVote listeners take; a missing field counts as 0.
 */
public final class VoteCountsMapper implements Function<JsonElement, int[]> {
    public static final VoteCountsMapper INSTANCE = new VoteCountsMapper();

    @Override
    public final int[] apply(JsonElement reply) {
        int vote = AppUtils.getIntOrDefault(reply, "CurrentArticleVote", 0);
        int likes = AppUtils.getIntOrDefault(reply, "LikeItVotes", 0);
        int hates = AppUtils.getIntOrDefault(reply, "HateItVotes", 0);
        return new int[]{vote, likes, hates};
    }
}
