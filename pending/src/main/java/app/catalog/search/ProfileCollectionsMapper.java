/*
 * Maps a profile id to a stream that fetches that profile's collections from the held service,
 * parses the JSON array into a CollectionList, and emits the same id when a "latest-news"
 * collection exists or an empty string when it does not.
 */
package app.catalog.search;

import io.reactivex.functions.Function;
import java.util.Objects;
import com.evsanor.pressreader.android.core.Service;

import app.view.util.AppUtils;

public final class ProfileCollectionsMapper<T, R> implements Function {
    public final Service service;

    @Override
    public final Object apply(Object obj) {
        String str = (String) obj;
        Objects.requireNonNull(str, "profileId");
        return AppUtils.getCollections(this.service, str, true).map(JsonArrayMapper.INSTANCE).map(new LatestNewsFinder(str));
    }

    public ProfileCollectionsMapper(Service service2) {
        this.service = service2;
    }
}
