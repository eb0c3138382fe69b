package app.catalog.search;

import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;

/**
 * Loads collections for a profile id and maps them to that id, or to an empty string when there is
 * no latest-news collection.
 */
public final class ProfileCollectionsMapper<T, R> implements s1.c.d0.h {
    public final Service service;

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        c1.v.c.k.e(str, "profileId");
        return AppUtils.getCollections(this.service, str, true).p(JsonArrayMapper.INSTANCE).p(new LatestNewsFinder(str));
    }

    public ProfileCollectionsMapper(Service service2) {
        this.service = service2;
    }
}
