/*
 * Feed of a social profile's articles, served online from the service and offline from a local
 * cache file. The constructor resolves the profile id, fetching the user's own when none is given,
 * and subscribes a pipeline built from CachedPairZipper and ArticleCompleteConsumer. createSource
 * then requests the next page, reads the cache file when offline, or, while hasMore is false,
 * takes a page from pageSubject. For a feed built without an id, every article batch passed to
 * notifyProgress is appended to the cache file.
 */
package app.articles.parse;

import android.text.TextUtils;

import app.comments.tasks.CollectionsRepository;
import app.comments.tasks.SocialProfileLoader;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.dialog.Optional;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.io.FileUtils;
import app.social.profile.SocialData;
import app.view.util.AppUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.evsanor.pressreader.android.core.Service;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableToListSingle;
import io.reactivex.internal.operators.single.SingleJust;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class ProfileFeed extends AbstractFeedProvider {
    public final String cacheTag;
    public CollectionsRepository feedCache;
    public boolean hasMore;
    public boolean loading;
    /**
     * A ReplaySubject, so pages published before createSource subscribes are still delivered.
     */
    public Subject<SocialData> pageSubject = ReplaySubject.create();
    public PageSelector profileCache;
    public String profileId;
    /**
     * Keeps the id given to the constructor and, unlike profileId, is not filled in later, so null
     * here means the current user's feed.
     */
    public String localId;
    public String pageToken = "0";
    public SocialProfileLoader sortStore;

    /**
     * True when both the constructor id and the argument are null, or when the argument equals the
     * resolved profileId; e.g. a feed built with null that later resolved "abc" matches both null
     * and "abc".
     */
    public boolean matchesProfile(String str) {
        if (this.localId == null && str == null) {
            return true;
        }
        String str2 = this.profileId;
        if (str2 != null && str2.equals(str)) {
            return true;
        }
        return false;
    }

    public ProfileFeed(Service service, String str, String str2) {
        super(service);
        this.profileId = str;
        this.localId = str;
        this.cacheTag = str2;
        AppComponent2 component = (AppComponent2) AppContainer.getInstance().graph;
        this.profileCache = component.sessionRepository.get();
        this.feedCache = component.settingsStore.get();
        this.sortStore = new SocialProfileLoader();
        // When online with no given id, the old cache file is deleted so the current user's feed
        // is rebuilt from fresh pages.
        if (AppUtils.isOnline() && str == null) {
            AppContainer.getInstance().appContext.deleteFile("profile_feed_cache");
        }
        profileIdSource().flatMap(new CachedPairZipper(this)).subscribe(new ArticleCompleteConsumer(this));
    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        Single source;
        if (this.hasMore) {
            if (!AppUtils.isOnline()) {
                this.loading = true;
                // Offline, the feed reads the cache file and sets loading, which isExhausted then
                // reports as exhausted.
                source = mapToFeedItems(new io.reactivex.internal.operators.single.SingleFromCallable(new ProfileFeedCacheLoader(this)));
            } else {
                source = profileIdSource().observeOn(Schedulers.computation()).flatMap(new FeedPageRequester(this));
            }
            return source.toObservable();
        }
        // While hasMore is false, items come from a page published on pageSubject, mapped by
        // ArticleBundleMapper and gathered into one list.
        Observable pages = this.pageSubject.map(new ArticleBundleMapper(this));
        Observable single = new io.reactivex.internal.operators.observable.ObservableSingleSingle(pages, null).toObservable();
        Objects.requireNonNull(single);
        ObjectHelper.verifyPositive(16, "capacityHint");
        return new ObservableToListSingle(single, 16).toObservable();
    }

    @Override
    public HashMap<String, String> createParams() {
        return new ProfileQueryParams(this);
    }

    @Override
    public boolean isExhausted() {
        return this.loading;
    }

    @Override
    public Observable<List<FeedItem>> attachRelated(List<FeedItem> list) {
        return super.attachRelated(list).flatMap(new AudioPrefetchMapper(this, list));
    }

    @Override
    public void notifyProgress(JsonArray jsonArray, int i, int i2) {
        // Only a feed built without an id keeps the file cache.
        if (this.localId == null) {
            FileInputStream fileInputStream = null;
            try {
                // A missing file is normal on first use: the stream stays null and only the new
                // array is written.
                fileInputStream = AppContainer.getInstance().appContext.openFileInput("profile_feed_cache");
            } catch (Exception unused) {
            }
            try {
                if (fileInputStream != null) {
                    StringBuilder builder = FileUtils.readFully(fileInputStream);
                    JsonArray asJsonArray = new JsonParser().parse(builder.toString()).getAsJsonArray();
                    // Cached articles come first and the new batch follows, e.g. 20 cached plus 10
                    // new writes 30.
                    asJsonArray.addAll(jsonArray);
                    jsonArray = asJsonArray;
                }
                // Mode 0 is private mode, which overwrites the file with the merged array; a read
                // or write failure is only logged.
                FileOutputStream openFileOutput = AppContainer.getInstance().appContext.openFileOutput("profile_feed_cache", 0);
                openFileOutput.write(jsonArray.toString().getBytes());
                openFileOutput.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void reset() {
        // Clearing hasMore sends the next createSource back to the pageSubject path.
        this.pageToken = "0";
        this.hasMore = false;
    }

    public final Single<Optional<String>> profileIdSource() {
        // The user's profile is fetched only when no id is set and the device is online; the
        // fetched ProfileId is stored, so later calls skip the request.
        if (TextUtils.isEmpty(this.profileId) && AppUtils.isOnline()) {
            return AppUtils.fetchUserProfile().map(new Function<JsonElement, Optional<String>>() {
                @Override
                public Optional<String> apply(JsonElement jsonElement) throws Exception {
                    ProfileFeed.this.profileId = AppUtils.getString(jsonElement, "ProfileId");
                    return Optional.ofNullable(ProfileFeed.this.profileId);
                }
            });
        }
        return new SingleJust<>(Optional.ofNullable(this.profileId));
    }

    @Override
    public String getSectionName() {
        return "profile";
    }
}
