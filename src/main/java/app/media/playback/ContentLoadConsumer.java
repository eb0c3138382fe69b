/*
 * Handles the arrival of a new content provider. It stores the provider as the view model's
 * presenter, derives the feed type from the provider's class and marks playback as started. It
 * then wires three subscriptions on that presenter, for cover bitmaps, article changes and issue
 * items. Each is handled by a small consumer that holds this object to reach the view model.
 */
package app.media.playback;

import app.article.events.DataProviderEvent;
import app.article.model2.FeedType;
import app.articles.parse.TopNewsFeedProvider;
import app.flow.article.ArticlePresenter;
import app.flow.article.RadioIssuePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public final class ContentLoadConsumer<T> implements Consumer<DataProviderEvent> {
    public final MediaViewModel viewModel;

    public ContentLoadConsumer(MediaViewModel mediaViewModel) {
        this.viewModel = mediaViewModel;
    }

    @Override
    public void accept(DataProviderEvent dataProviderEvent) {
        FeedType feedType;
        MediaViewModel mediaViewModel = this.viewModel;
        ArticlePresenter articlePresenter = dataProviderEvent.provider;
        mediaViewModel.presenter = articlePresenter;
        // A radio issue presenter maps to ISSUE and a top-news feed provider to HOME_FEED. Any
        // other provider, including null, maps to SINGLE_ARTICLE.
        if (articlePresenter instanceof RadioIssuePresenter) {
            feedType = FeedType.ISSUE;
        } else if ((Object) articlePresenter instanceof TopNewsFeedProvider) {
            feedType = FeedType.HOME_FEED;
        } else {
            feedType = FeedType.SINGLE_ARTICLE;
        }
        mediaViewModel.feedTypeMutable.setValue(feedType);
        mediaViewModel.playingMutable.setValue(Boolean.TRUE);
        ArticlePresenter articlePresenter2 = mediaViewModel.presenter;
        if (articlePresenter2 != null) {
            // The bitmap and article subscriptions are added to the view model's disposables so
            // they can be released together with it.
            Disposable disposable = articlePresenter2.bitmapSubject.subscribe(new CoverImageConsumer(this));
            mediaViewModel.disposables.add(disposable);
        }
        ArticlePresenter articlePresenter3 = mediaViewModel.presenter;
        if (articlePresenter3 != null) {
            Disposable subscribeArticles = articlePresenter3.subscribeArticles(new ArticleChangeConsumer(articlePresenter3, this));
            mediaViewModel.disposables.add(subscribeArticles);
        }
        ArticlePresenter articlePresenter4 = mediaViewModel.presenter;
        if (articlePresenter4 != null) {
            // Items are delivered on the Android main thread. An error goes to ErrorConsumer,
            // which still publishes the sections.
            articlePresenter4.itemSubject.observeOn(AndroidSchedulers.mainThread()).subscribe(new IssueConsumer(this), new ErrorConsumer(this));
        }
    }
}
