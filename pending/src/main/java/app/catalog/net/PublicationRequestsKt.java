package app.catalog.net;

import app.catalog2.ImageIds;
import app.social.profile.UserProfile;
import app.comments.CollectionList;
import app.helpers.ServiceLocatorHelper;
import app.util.AppUtils;

import c1.v.c.k;

import com.evsanor.pressreader.android.core.Service;

public final class PublicationRequestsKt {
    /**
     * Fetches the owner profile of a publication by cid.
     */
    public static final s1.c.v<UserProfile> getPublicationOwner(Service service, String str) {
        k.e(service, "service");
        k.e(str, "cid");
        s1.c.v p = new ApiRequest(service, ServiceLocatorHelper.buildPath("catalog/publications/", str, "/owner")).get().p(ProfileParser.INSTANCE);
        k.d(p, "JsonRequestHelper(servic\u2026ile(result)\n            }");
        return p;
    }

    /**
     * Chains owner lookup into that owner's collections, pairing them with the owner id so
     * ChannelMapper can set ownerId.
     */
    public static final s1.c.v<CollectionList> getPublicationChannel(Service service, String str) {
        k.e(service, "service");
        k.e(str, "cid");
        s1.c.v p = getPublicationOwner(service, str).l(new s1.c.d0.h() {
            @Override
            public Object apply(Object o) {
                UserProfile profile = (UserProfile) o;
                k.e(profile, "profile");
                return AppUtils.getCollections(service, profile.profileId, true).p(new ProfileChannelPairer<>(profile));
            }
        }).p(ChannelMapper.INSTANCE);
        k.d(p, "getPublicationChannel(se\u2026          }\n            }");
        return p;
    }

    /**
     * Fetches mastheads for a publication and maps the JSON onto ImageIds.
     */
    public static final s1.c.v<ImageIds> getMastheads(Service service, String str) {
        k.e(str, "cid");
        s1.c.v p = new ApiRequest(service, ServiceLocatorHelper.buildPath("catalog/publications/", str, "/mastheads")).get().p(MastheadParser.INSTANCE);
        k.d(p, "JsonRequestHelper(servic\u2026          )\n            }");
        return p;
    }
}
