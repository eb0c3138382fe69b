/*
 * Fills a recycled feed row with an ad. The row's root view is the AdWrapper container. Each bind
 * empties it and adds whatever view AdViewsKt.buildAdView makes from the factory and the item's
 * adItem. unbind empties it too, so an ad never outlives its row, and a row whose ad view comes
 * back null stays blank.
 */
package app.main.tasks.home.feed.view;

import android.view.View;

import java.util.Objects;

import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.AdWrapper;

import app.articles.webbridge.ArticleHtmlController;
import app.channel.holder.ArticleViewHolder;
import app.feed.ad.factory.AdViewFactory;
import app.feed.card.PageSelector;
import app.feed.item.model.AdFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.utils.AdViewsKt;

/**
 * Home feed ad row (view type 26): on bind the factory's view for the row's request replaces
 * whatever the wrapper held.
 */
public final class AdViewHolder extends ArticleViewHolder<AdFeedItem> {
    public final AdWrapper wrapper;
    public final AdViewFactory advertisementViewBuilder;

    public AdViewHolder(AdWrapper adWrapper, AdViewFactory adViewFactory) {
        super(adWrapper);
        // Checked before storing, so a missing factory fails when the holder is built rather than
        // at its first bind.
        Objects.requireNonNull(adViewFactory, "advertisementViewBuilder");
        this.wrapper = adWrapper;
        this.advertisementViewBuilder = adViewFactory;
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void bind(Service service, AdFeedItem adFeedItem, IssueListCallbacks issueListCallbacks, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode viewMode) {
        Objects.requireNonNull(adFeedItem, "model");
        // Emptying first keeps at most one ad view in the wrapper, even if bind runs twice on a
        // row without unbind.
        this.wrapper.removeAllViews();
        View adView = AdViewsKt.buildAdView(this.advertisementViewBuilder, this.wrapper.getContext(), adFeedItem.adItem);
        if (adView != null) {
            this.wrapper.addView(adView);
        }
    }

    @Override // app.channel.holder.ArticleViewHolder
    public void unbind() {
        this.wrapper.removeAllViews();
    }
}
