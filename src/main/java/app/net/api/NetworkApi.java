package app.net.api;

import com.google.gson.JsonElement;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.net.ApiRequest;
import app.di.AppContainer;
import io.reactivex.Single;

/**
 * Article calls to the server that sit beside the comments API.
 */
public final class NetworkApi {

    private NetworkApi() {
    }

    /**
     * Votes go to the server when the app's voting feature is on; otherwise they stay local.
     */
    public static boolean isVotingSupported() {
        return AppContainer.getInstance().getSessionManager().featureFlags.isVoteEnabled();
    }

    /**
     * Sends one vote for an article; the reply carries the new LikeItVotes and HateItVotes counts.
     */
    public static Single<JsonElement> voteArticle(Service service, String articleId, int vote) {
        final ApiRequest request = new ApiRequest(service, "articles/Vote");
        // Null ids are sent as empty query values so the parameters are always present.
        request.uriBuilder.appendQueryParameter("articleId", articleId == null ? "" : articleId);
        request.uriBuilder.appendQueryParameter("vote", String.valueOf(vote));
        return request.get();
    }
}
