/*
 * A stateless Kotlin Function1 that restyles a FeedArticleCardViewHolder. On tablets whose feed
 * type is not PublicationsRSSFeed, it hides the author view. It then shows a filled green bookmark
 * when the bound article has a legacyName or article ids, and a grey outline bookmark otherwise.
 */
package app.channel.holder;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.feed.item.model.ArticleFeedItem;
import app.settings2.AppSettings;
import app.view.util.AppUtils;

public final class BookmarkIconUpdater extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    /**
     * One shared instance serves every holder because it keeps no state.
     * ArticleViewHolder.applyAnyFilter assigns it as the holder's callback.
     */
    public static final BookmarkIconUpdater instance = new BookmarkIconUpdater();

    public BookmarkIconUpdater() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The argument must be a FeedArticleCardViewHolder; anything else throws
        // ClassCastException.
        FeedArticleCardViewHolder holder = (FeedArticleCardViewHolder) o;

        AppContainer appContainer = AppContainer.getInstance();
        AppSettings settings = appContainer.getSessionManager();
        if (AppUtils.isTablet()
                && settings.oemBuildParams.getNewsFeedApi() != AppSettings.FeedType.PublicationsRSSFeed) {
            TextView authorView = holder.authorView;
            if (authorView != null) {
                authorView.setVisibility(View.GONE);
            }
        }

        ArticleFeedItem item = holder.boundItem;
        String collectionId = null;
        if (item != null && item.article != null) {
            collectionId = item.article.legacyName;
        }

        // Either test alone selects the filled icon. With no bound item or no article, both fail
        // and the outline is shown.
        if (collectionId != null || (item != null && item.article != null && item.article.hasArticleIds())) {
            ImageView bookmarkIcon = holder.bookmarkIcon;
            if (bookmarkIcon != null) {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark_filled);
                // SRC_IN keeps the icon's shape and alpha and replaces its colour with the tint.
                bookmarkIcon.setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(bookmarkIcon.getContext(),
                        R.color.pressreader_main_green), PorterDuff.Mode.SRC_IN));
            }
        } else {
            ImageView bookmarkIcon = holder.bookmarkIcon;
            if (bookmarkIcon != null) {
                bookmarkIcon.setImageResource(R.drawable.ic_bookmark);
                bookmarkIcon.setColorFilter(new PorterDuffColorFilter(androidx.core.content.ContextCompat.getColor(bookmarkIcon.getContext(),
                        R.color.grey_light), PorterDuff.Mode.SRC_IN));
            }
        }

        return kotlin.Unit.INSTANCE;
    }
}
