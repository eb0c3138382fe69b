/*
 * Thumbnail for a publication Document in a carousel. The base class gets an Issue built from the
 * document. The image is scaled to the thumbnail height, widened to at least 70% of the slot
 * width, then rounded. Its URL joins the base URL and the document's image id with a cid and width
 * query. A tap is tracked with the page index and opens the document, while the click action
 * routes download states through a DownloadStateController.
 */
package app.library.items;

import java.util.Objects;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.model.GlideUrl;
import com.evsanor.pressreader.android.publications.model.Document;

import app.analytics2.CompositeAnalyticsTracker;
import app.article.share.CatalogHelpers;
import app.catalog2.Issue;
import app.di.AppContainer;
import app.gallery.BaseReaderActivity;
import app.pdf.glide.ThumbnailModel;
import app.image.loader.ThumbnailSizes;
import app.render.thumbnail.RoundedThumbnail;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

public final class DocumentThumbnail extends RoundedThumbnail {
    public final Document document;
    /**
     * Position passed to the carousel tap tracking.
     */
    public final int pageIndex;
    public final CompositeAnalyticsTracker analyticsTracker;

    public DocumentThumbnail(io.reactivex.disposables.CompositeDisposable subscription, String baseUrl, int width, int height, Document document, int pageIndex) {
        super(Issue.fromDocument(document), subscription, baseUrl, width, height, false, false, false, null, 256);
        Objects.requireNonNull(subscription, "subscription");
        Objects.requireNonNull(baseUrl, "baseUrl");
        Objects.requireNonNull(document, "document");
        this.document = document;
        this.pageIndex = pageIndex;
        AppContainer newspaperServiceLocator = AppContainer.getInstance();
        Objects.requireNonNull(newspaperServiceLocator, "ServiceLocator.getInstance()");
        // The tracker is taken from the container's preferencesStore field and must be non-null.
        CompositeAnalyticsTracker analyticsTracker = newspaperServiceLocator.preferencesStore;
        Objects.requireNonNull(analyticsTracker, "ServiceLocator.getInstance().analyticsTracker");
        this.analyticsTracker = analyticsTracker;
    }

    @Override
    public Bitmap transformBitmap(Bitmap bitmap) {
        Objects.requireNonNull(bitmap, "bitmap");
        // Fits the bitmap to the thumbnail height, keeping its aspect, then widens it to at least
        // 70% of the width. Example: with height 200 and width 120, a 100x400 bitmap gives scale
        // 0.5 and w 50. minWidth is 84, so h becomes 200*84/50 = 336 and w becomes 84.
        float scale = (float) this.height / bitmap.getHeight();
        int w = (int) (bitmap.getWidth() * scale);
        int h = this.height;
        int minWidth = (int) (this.width * 0.7);
        if (w < minWidth) {
            h = (int) ((float) h * minWidth / w);
            w = minWidth;
        }
        Bitmap output = Bitmap.createScaledBitmap(bitmap, w, h, false);
        Objects.requireNonNull(output, "Bitmap.createScaledBitma…ight, false\n            )");
        return roundCorners(output);
    }

    @Override
    public DownloadStateController getClickAction() {
        // Each call builds a new controller, which adds its bus subscriptions to the shared
        // subscription.
        return new DownloadStateController(newspaper, subscription, new ItemClickHandler());
    }

    @Override
    public Object buildThumbnailUrl() {
        // Example: cid "7" and width 150 give "?cid=7&width=" followed by the nearest listed width
        // for 150. A width of 0 or less leaves only "?cid=7".
        StringBuilder buffer = new StringBuilder(new StringBuilder().append("?cid=").append(newspaper.getCid()).toString());
        if (width > 0) {
            buffer.append("&width=");
            buffer.append(ThumbnailSizes.nearestWidth(width));
        }
        Document.Thumbnail thumbnail = document.getThumbnail();
        String str = new StringBuilder()
                .append(baseUrl)
                .append(thumbnail != null ? thumbnail.getImageId() : null).toString();
        GlideUrl glideUrl = ThumbnailModel.create(str, buffer.toString());
        Objects.requireNonNull(glideUrl, "GlideThumbnailUrl.thumbn\u2026ageId, buffer.toString())");
        return glideUrl;
    }

    @Override
    public void loadInto(Context context, boolean useBackgroundThread) {
        Objects.requireNonNull(context, "context");
        // context must be a BaseReaderActivity, since it is cast to Activity for tracking and to
        // BaseReaderActivity for opening.
        this.analyticsTracker.trackCarouselTap((Activity) context, this.pageIndex, this.document.getTitle());
        CatalogHelpers.openDocument((BaseReaderActivity) context, this.document);
    }

    final class ItemClickHandler extends Lambda<Unit> implements Function2< Activity, DownloadStateController.State, Unit> {
        ItemClickHandler() {
            // 2 is the function's arity.
            super(2);
        }

        @Override
        public Unit invoke(Activity activity, DownloadStateController.State state) {
            Objects.requireNonNull(activity, "activity");
            Objects.requireNonNull(state, "state");

            // Status ordinals 2 and 3 only change the kept state of the library item, if there is
            // one, and open nothing. Every other status opens the document.
            switch (state.status.ordinal()) {
                case 2:
                    if (state.item != null)
                        state.item.markKept();

                    return Unit.INSTANCE;

                case 3:
                    if (state.item != null)
                        state.item.resetKeptState(false);

                    return Unit.INSTANCE;
            }

            // The document is rebuilt with the newspaper's cid parsed as an int, so a non-numeric
            // cid throws NumberFormatException.
            CatalogHelpers.openDocument((BaseReaderActivity) activity,
                    new Document(Integer.parseInt(newspaper.getCid()), document.getTitle(),
                            document.getLanguage(), document.getReadingDirection(), document.getOwnerId(),
                            document.getThumbnail(), document.getFormats()));

            return Unit.INSTANCE;
        }
    }
}
