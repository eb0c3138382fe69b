/*
 * Binds one newspaper feed card: the favorite toggle, a cover image shown in an animated
 * background switcher, and a horizontal list of related issues. bind stores the issue and service,
 * watches the library database for the favorite state, sizes the layout and starts loading the
 * cover. coverBounds is the shared state between the steps: it stays empty until a loaded cover
 * reports its intrinsic size, and then updateLayout uses the cover ratio and shows the list.
 * unbind cancels subscriptions and Glide targets and resets coverBounds, so a reused holder starts
 * again with the size unknown.
 */
package app.channel.holder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.target.Target;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.reading.nativeflow.views.NewspaperListView;
import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

import app.catalog.net.ImageUrls;
import app.catalog.net.NewspaperFavoriteManager;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.item.model.IssueFeedItem;
import app.feed.listeners.IssueListCallbacks;
import app.articles.webbridge.ArticleHtmlController.ViewMode;
import app.image.loader.PageImageRequest;
import app.pdf.glide.PdfGlideModule;
import app.article.share.ShareErrorHandler;
import app.view.util.AppUtils;

import java.util.List;

public class NewspaperViewHolder extends ArticleViewHolder {
    public final String tagName = NewspaperViewHolder.class.getSimpleName();

    public static final int SHADOW_UNUSED = 0;

    /**
     * Left and top stay 0, so width() is right and height() is bottom; the cover targets set these
     * to the drawable's intrinsic size.
     */
    public final Rect coverBounds = new Rect();
    public final int footerHeight = AppUtils.dpToPx(62);
    public final int cardPadding = AppUtils.dpToPx(108);

    /**
     * The preview load that sizes the layout and the full cover load; they are kept so that they
     * can be cleared on rebind and on unbind.
     */
    public Target preloadTarget;
    public Target imageTarget;


    public IssueListCallbacks listener;
    public PageSelector layoutConfig;
    public Issue publication;
    public List<Issue> publications;
    public Service service;
    /**
     * The favorite value shown in the view; it can be ahead of publication.favorite until the save
     * completes.
     */
    public boolean favorite;
    public final NewspaperListView newspaperList;
    public final ImageView favoriteIconView;
    public final TextView favoriteTextView;
    public final ProgressBar favoriteProgress;
    public View favoriteView;
    public final View tintView;
    public AnimatedImageSwitcher backgroundSwitcher;

    /**
     * Holds every subscription the holder starts, and unbind clears them all.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public NewspaperViewHolder(View itemView) {
        super(itemView);
        backgroundSwitcher = itemView.findViewById(R.id.background);
        newspaperList = itemView.findViewById(R.id.newspaperListView);
        favoriteIconView = itemView.findViewById(R.id.favoriteIcon);
        favoriteTextView = itemView.findViewById(R.id.favoriteText);
        favoriteProgress = itemView.findViewById(R.id.favoriteProgress);
        tintView = itemView.findViewById(R.id.tintView);
        favoriteView = itemView.findViewById(R.id.favorite);
        favoriteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The new value is the inverse of the saved state; FavoriteRunnable copies it
                    // into publication once the save completes.
                    favorite = !publication.favorite;
                NewspaperFavoriteManager newspaperFavoriteManager = new NewspaperFavoriteManager();
                disposables.add(newspaperFavoriteManager.setFavoriteByCid(service, publication.cid, favorite)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new FavoriteRunnable(NewspaperViewHolder.this)));
                // The view shows the requested state at once, before the save finishes.
                updateFavoriteState();
            }
        });
        newspaperList.setListener(new ListListener(this));

    }
    @Override
    public void unbind() {
        Context ctx = itemView.getContext();
        // clear() disposes the pending subscriptions but, unlike dispose(), leaves the container
        // usable for the next bind.
        disposables.clear();
        PdfGlideModule.clearView(ctx, backgroundSwitcher.getBackgroundImage());
        PdfGlideModule.clearView(ctx, backgroundSwitcher.getForegroundImage());
        PdfGlideModule.clearTarget(ctx, imageTarget);
        imageTarget = null;
        PdfGlideModule.clearTarget(ctx, preloadTarget);
        preloadTarget = null;
        newspaperList.setAdapter(null);
        // Resetting to zero marks the cover size as unknown, so the next cover load starts a
        // preview that resizes the layout.
        coverBounds.right = 0;
        coverBounds.bottom = 0;
    }

    @Override
    public void updateParallax(int pageCenter) {
        // For example, a pageCenter of 300 gives a translation of 150.
        int translationX = pageCenter / 2;
        // -1 is treated as unset. After that the translation can only decrease: 150 followed by
        // 200 keeps 150.
        if (parallaxHeight == -1 || parallaxHeight > translationX) {
            parallaxHeight = translationX;
            newspaperList.setTranslationX((float) translationX);
        }
    }

    /**
     * The feed item must be an IssueFeedItem, otherwise the cast throws. The favorite state
     * from the database lookup may arrive later and overwrite the value set here.
     */
    @Override
    public void bind(Service mService, FeedItem feedItem, IssueListCallbacks callback,
                     app.pageslider.filter.ImageLoader preloader, PageSelector layoutConfig, ViewMode viewMode) {
        // The feed item must be an IssueFeedItem, otherwise the cast throws.
        IssueFeedItem listFeedItem = (IssueFeedItem) feedItem;
        service = mService;
        publication = listFeedItem.issue;
        publications = listFeedItem.issues;
        disposables.add(AppContainer.getInstance().getLibraryRepository()
                .observeByCid(listFeedItem.issue.cid)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new FavoriteStateConsumer(this), new ShareErrorHandler(tagName)));

        this.layoutConfig = layoutConfig;
        this.listener = callback;
        this.favorite = publication.favorite;
        updateFavoriteState();
        // The layout is sized before the cover loads. While coverBounds is empty, this uses the
        // ideal height and hides the list.
        updateLayout();
        loadCover(publication, false);
    }

    public final void loadCover(Issue newspaperInfo, boolean backgroundAnimated) {
        Context ctx = itemView.getContext();
        // Any cover load still running for an earlier issue is cancelled first.
        PdfGlideModule.clearTarget(ctx, imageTarget);
        imageTarget = null;
        PageImageRequest options = new PageImageRequest(newspaperInfo);
        // The cover is requested at half the layout width; for example, 1080 gives 540.
        options.width = (int) (((double) layoutConfig.width) / 2.0);

        // Without a service no thumbnail urls are fetched and no cover loads.
        if (service != null) {
            disposables.add(ImageUrls.fetchThumbnailUrls(service)
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new CoverImageConsumer(this, ctx, options, backgroundAnimated)));

        }
    }

    public final void updateLayout() {

        int parentWidth = layoutConfig.width;
        Rect rect = new Rect();
        itemView.getContext().getResources()
                .getDrawable(R.drawable.shadow2).getPadding(rect);

        // For example, a width of 1080 with dpToPx(20) equal to 40 gives (1080 - 80) / 1.25 = 800
        // as the list item width.
        int newspapersHeightIdeal = (int) ((parentWidth - 2 * AppUtils.dpToPx(20)) / 1.25f);
        int coverHeight = parentWidth - cardPadding - footerHeight; // ideal height, see below
        // use the actual size of the loaded cover image once it is known
        if (coverBounds.width() > 0 && coverBounds.height() > 0) {
            // For example, an 800-wide item and a 1000x1500 cover give 800 * 1500 / 1000 = 1200.
            coverHeight = (int) (newspapersHeightIdeal * 1.0f * coverBounds.height() / coverBounds.width());
        }
        int bgHeight = footerHeight + cardPadding + coverHeight;
        // The total height adds the shadow drawable's top and bottom padding around the footer,
        // the card padding and the cover.
        int height = rect.top + bgHeight + rect.bottom;

        backgroundSwitcher.setLayoutParams(new RelativeLayout.LayoutParams(parentWidth, height));
        tintView.getLayoutParams().width = parentWidth;
        tintView.getLayoutParams().height = height;
        tintView.requestLayout();

        // 0 and 4 are View.VISIBLE and View.INVISIBLE; invisible still keeps the list's space in
        // the layout.
        if (coverBounds.width() > 0 && coverBounds.height() > 0) {
            newspaperList.setVisibility(0);
            newspaperList.itemWidth = newspapersHeightIdeal;
            newspaperList.itemHeight = coverHeight;
            newspaperList.controller = listener;
            newspaperList.screenInfo = layoutConfig;
            NewspaperListView.NewspaperListAdapter adapter = (NewspaperListView.NewspaperListAdapter) newspaperList.getAdapter();
            // The adapter is created once and then reused; unbind detaches it, so the next bind
            // creates a new one.
            if (adapter == null) {
                adapter = newspaperList.new NewspaperListAdapter();
                newspaperList.setAdapter(adapter);
            }
            adapter.items = publications;
            adapter.notifyDataSetChanged();
        } else {
            newspaperList.setVisibility(4);
        }
    }

    public final void updateFavoriteState() {
            // Hides the progress bar and re-enables the toggle, then shows the icon and label for
            // the current favorite value.
            favoriteProgress.setVisibility(View.INVISIBLE);
            favoriteView.setEnabled(true);
            favoriteIconView.setImageResource(favorite ? R.drawable.ic_favorite_white : R.drawable.ic_favorite_empty_white);
            favoriteTextView.setText(favorite ? R.string.my_publication : R.string.add_my_publications);
    }

    /**
     * The list's listener: it keeps this holder, whose publications and cover the list's snapping
     * selects.
     */
    public static final class ListListener implements NewspaperListView.NewspaperListListener {
        public final NewspaperViewHolder outer;

        public ListListener(NewspaperViewHolder outer) {
            this.outer = outer;
        }
    }
}
