/*
 * Maps a JSON reply to {likes, hates, vote}, reading LikeItVotes and HateItVotes and falling back
 * to the comment's stored counts when a field is missing.
 */
package app.comments.tasks;

import app.bookmarks.collections.CommentThreadAdapter;
import app.view.util.AppUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class VoteCountMapper implements io.reactivex.functions.Function<JsonElement, Object> {

    public final CommentThreadAdapter.CommentAction source;

    public VoteCountMapper(CommentThreadAdapter.CommentAction voteRequest) {
        super();
        source = voteRequest;
    }

    @Override
    public Object apply(JsonElement t) {
        // Gson throws IllegalStateException if the element is not a JSON object.
        JsonObject o = t.getAsJsonObject();
        int likes = AppUtils.getIntOrDefault(o, "LikeItVotes", source.comment.likeVotes);
        int hates = AppUtils.getIntOrDefault(o, "HateItVotes", source.comment.hateVotes);
        return new int[]{likes, hates, source.vote};
    }
}
