package app.catalog.net;

import app.catalog2.ImageIds;
import app.social.profile.UserProfile;
import app.comments.CollectionList;
import app.view.util.AppUtils;

import com.evsanor.pressreader.android.core.Service;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import java.util.Objects;

public final class PublicationRequestsKt {
    /**
     * Fetches the owner profile of a publication by cid.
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
     * ChannelMapper can set ownerId.
     */
    public static final Single<CollectionList> getPublicationChannel(Service service, String str) {
        Objects.requireNonNull(service, "service");
        Objects.requireNonNull(str, "cid");
        Single p = getPublicationOwner(service, str).flatMap(new Function() {
            @Override
            public Object apply(Object o) {
                UserProfile profile = (UserProfile) o;
                Objects.requireNonNull(profile, "profile");
                return AppUtils.getCollections(service, profile.profileId, true).map(new ProfileChannelPairer<>(profile));
            }
        }).map(ChannelMapper.INSTANCE);
        Objects.requireNonNull(p, "getPublicationChannel(se\u2026          }\n            }");
        return p;
    }

    /**
     * Fetches mastheads for a publication and maps the JSON onto ImageIds.
     */
    public static final Single<ImageIds> getMastheads(Service service, String str) {
        Objects.requireNonNull(str, "cid");
        Single p = new ApiRequest(service, "catalog/publications/" + str + "/mastheads").get().map(MastheadParser.INSTANCE);
        Objects.requireNonNull(p, "JsonRequestHelper(servic\u2026          )\n            }");
        return p;
    }
}
