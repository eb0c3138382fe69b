/*
 * Turns the user's current interests into a tag recommendation request. It records them in the
 * selected and displayed lists it was given, posts their ids to personalization/v1/tags/recommend
 * for the repository's service, and maps the response with RecommendedTagsMapper. It returns a
 * Single rather than a value, so the request runs only when that Single is subscribed, as a
 * flattening operator such as flatMap does.
 */
package app.interests;

import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import app.catalog.model.Interest;
import app.catalog.net.ApiRequest;
import app.catalog.search2.RecommendedTagsMapper;
import app.catalog.search2.TagSearchClient;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.functions.Function;
import io.reactivex.Single;
import kotlin.collections.CollectionsKt;

public final class TagRecommendMapper<T, R> implements Function {

    public final List selectedInterests;
    public final List displayedInterests;
    public final InterestRepository repository;

    public TagRecommendMapper(InterestRepository repository, List selectedInterests, List displayedInterests) {

        this.repository = repository;
        this.selectedInterests = selectedInterests;
        this.displayedInterests = displayedInterests;
    }

    public Object apply(Object userInterests) {
        List list = (List)userInterests;
        // Both lists are changed in place, so the caller holding them sees these items before the
        // request is sent.
        selectedInterests.addAll(list);
        displayedInterests.addAll(list);
        TagSearchClient client = repository.interestService;
        Service service = repository.service;
        // the request is sent without any displayed interests
        ArrayList displayed = new ArrayList();
        ArrayList selectedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(list, 10));
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            // Example: interests with ids 3 and 7 give selectedIds [3, 7].
            selectedIds.add(Integer.valueOf(((Interest) iterator.next()).id));
        }
        ArrayList displayedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(displayed, 10));
        for (Interest interest : (ArrayList<Interest>) displayed) {
            displayedIds.add(Integer.valueOf(interest.id));
        }
        ApiRequest request = new ApiRequest(service, "personalization/v1/tags/recommend");
        JsonObject body = new JsonObject();
        // The limit comes from the client's search options, so the body reads {"limit": N,
        // "selectedTags": [3, 7], "displayedTags": []}.
        body.addProperty("limit", Integer.valueOf(client.options.limit));
        body.add("selectedTags", AppUtils.toJsonArray(selectedIds));
        body.add("displayedTags", AppUtils.toJsonArray(displayedIds));
        request.setBody(body);
        // RecommendedTagsMapper, given the same client, converts the response into the emitted
        // value.
        Single result = request.execute().map(new RecommendedTagsMapper<>(client));
        return result;
    }
}
