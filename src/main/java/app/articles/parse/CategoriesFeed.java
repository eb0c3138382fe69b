/*
 * Pages a category's feed items, optionally for one locale, 20 at a time starting at pageOffset.
 * When pageOffset is below the number of items already held, createSource reuses those items
 * instead of calling the API. Otherwise it requests the next page and maps it through
 * FeedResponseMapper. Both paths then go through FeedItemMapper. addItems and createSource share
 * items and pageOffset to choose between these paths.
 */
package app.articles.parse;

import android.text.TextUtils;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection;

import app.catalog.net.ApiRequest;
import app.di.AppComponent2;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Locale;

public class CategoriesFeed extends AbstractPagedFeed {

    public final String categoryId;
    public final String locale;
    public final String title;
    public final String displayTitle;
    public final String country;
    public HomeFeedSection section;
    public int pageOffset;
    public String highlightQuery;
    public final Integer sectionId;
    public PageSelector layoutManager = ((AppComponent2) AppContainer.getInstance().graph).sessionRepository.get();

    public CategoriesFeed(Service service, HomeFeedSection section, String categoryId) {
        super(service);
        title = section.title;
        this.locale = section.locale;
        this.sectionId = section.tagId;
        String displayTitle = title;
        this.categoryId = categoryId;
        String country = null;
        // The locale is split on "-" into language and country. For example, "fr-CA" yields the
        // country's display name in the default locale, and displayTitle becomes "title |
        // country". A locale without "-" leaves country null and displayTitle equal to title.
        if (locale != null) {
            String[] localeParts = locale.split("-");
            if (localeParts.length > 1) {
                country = new Locale(localeParts[0], localeParts[1]).getDisplayCountry();
                displayTitle = title + " | " + country;
            }
        }
        this.displayTitle = displayTitle;
        this.country = country;
        this.section = section;
    }

    @Override
    public void addItems(List<FeedItem> newData) {
        // New data is appended only when pageOffset has caught up with the held items. Otherwise
        // pageOffset jumps to the current size so the next createSource calls the API. Example: 40
        // items held with pageOffset 20 drops newData and sets pageOffset to 40.
        if (pageOffset >= items.size()) {
            items.addAll(newData);
        } else {
            pageOffset = items.size();
        }

    }

    @Override
    public Observable<List<FeedItem>> createSource() {
        Single<List<FeedItem>> request;
        // The cached path emits the whole held list, not a slice starting at pageOffset.
        if (pageOffset < items.size()) {
            request = Single.just(items);
        } else {
            int offset = pageOffset;
            // A null or empty locale selects the path without the locales segment.
            String path = TextUtils.isEmpty(locale) ? String.format("v1/categories/%s/feed/items", categoryId)
                    : String.format("v1/categories/%s/locales/%s/feed/items", categoryId, locale);
            ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), path);
            String limit = String.valueOf(20);
            apiRequest.uriBuilder.appendQueryParameter("limit", limit == null ? "" : limit);
            String offsetValue = String.valueOf(offset);
            apiRequest.uriBuilder.appendQueryParameter("offset", offsetValue == null ? "" : offsetValue);
            String articleFields = Integer.toString(3439);
            apiRequest.uriBuilder.appendQueryParameter("articleFields", articleFields != null ? articleFields : "");
            request = apiRequest.get()
                    .retry(3L)
                    .subscribeOn(Schedulers.io())
                    .flatMap(new FeedResponseMapper(this));
        }
        return request.flatMap(new FeedItemMapper(this)).toObservable();
    }

    @Override
    public Observable<List<FeedItem>> attachRelated(List<FeedItem> data) {
        // The parent's related step runs first, then FeedPrefetchMapper receives its result along
        // with the original data.
        return super.attachRelated(data).flatMap(new FeedPrefetchMapper(this, data));
    }

    public Boolean hasSectionId() {
        return sectionId != null;
    }

    @Override
    public String getSectionName() {
        return "categories";
    }
}
