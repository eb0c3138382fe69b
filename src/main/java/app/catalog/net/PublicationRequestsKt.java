/*
 * Builds Singles for a publication's server data: its owner profile, the owner's collections as a
 * channel, a profile's latest-news feed, its details and its mastheads. Each request path starts
 * with catalog/publications/ followed by the cid. getPublicationChannel chains two requests: it
 * resolves the owner first, then loads that owner's collections, and passes the pair to
 * ChannelMapper.
 */
package app.catalog.net;

import app.catalog2.ImageIds;
import app.social.profile.UserProfile;
import app.comments.CollectionList;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import java.util.Objects;

public final class PublicationRequestsKt {
    /**
     * The cid goes into the path unchanged, so cid abc gives catalog/publications/abc/owner.
     * ProfileParser then builds the UserProfile from the response.
     */
    public static final Single<UserProfile> getPublicationOwner(Service service, String str) {
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(str, "cid");
        Single p = new ApiRequest(service, "catalog/publications/" + str + "/owner").get().map(ProfileParser.INSTANCE);
        Objects.requireNonNull(p, "JsonRequestHelper(servic\u2026ile(result)\n            }");
        return p;
    }

    /**
     * Chains owner lookup into that owner's collections, pairing them with the owner id so
     * ChannelMapper can keep the owner id (in the list's filter).
     */
    public static final Single<CollectionList> getPublicationChannel(Service service, String str) {
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(str, "cid");
        // The collections request starts only after the owner arrives. If the owner request fails,
        // the whole chain errors without making it.
        Single p = getPublicationOwner(service, str).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                UserProfile profile = (UserProfile) o;
                Objects.requireNonNull(profile, "profile");
                // getCollections receives the owner's profileId and the same true flag that
                // getProfileFeed passes.
                return AppUtils.getCollections(service, profile.profileId, true).map(new ProfileChannelPairer<>(profile));
            }
        }).map(ChannelMapper.INSTANCE);
        Objects.requireNonNull(p, "getPublicationChannel(se\u2026          }\n            }");
        return p;
    }

    /**
     * The profile whose "latest-news" collection the publication details show: the profile id when
     * that profile has such a collection among its public ones, else "" (nothing to show).
     */
    public static final Single<String> getProfileFeed(Service service, String profileId) {
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(profileId, "profileId");
        return AppUtils.getCollections(service, profileId, true).map(new Function<JsonElement, String>() {
            @Override
            public String apply(JsonElement result) {
                // The whole array is parsed before the scan, so a response that is not an array
                // throws and errors the Single. An empty array yields the empty string.
                CollectionList collections = CollectionList.parseCollections(result.getAsJsonArray(), true);
                for (Collection collection : collections) {
                    if (Objects.equals(collection.id, "latest-news")) {
                        // The scan stops at the first latest-news collection. A duplicate
                        // latest-news entry therefore changes nothing.
                        return profileId;
                    }
                }
                return "";
            }
        });
    }

    /**
     * Fetches a publication's details (its description) by cid; the path follows the owner and
     * mastheads requests beside it.
     */
    public static final Single<PublicationDetails> getPublicationDetails(Service service, String cid) {
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(cid, "cid");
        // Gson fills PublicationDetails from the response. JSON keys without a matching field are
        // ignored, and missing keys leave field defaults.
        return new ApiRequest(service, "catalog/publications/" + cid).get().map(new Function<JsonElement, PublicationDetails>() {
            @Override
            public PublicationDetails apply(JsonElement result) {
                return new Gson().fromJson(result, PublicationDetails.class);
            }
        });
    }

    /**
     * Uses the same path scheme as the owner request, with /mastheads added. MastheadParser turns
     * the JSON into ImageIds.
     */
    public static final Single<ImageIds> getMastheads(Service service, String str) {
        Objects.requireNonNull(str, "cid");
        Single p = new ApiRequest(service, "catalog/publications/" + str + "/mastheads").get().map(MastheadParser.INSTANCE);
        Objects.requireNonNull(p, "JsonRequestHelper(servic\u2026          )\n            }");
        return p;
    }
}
