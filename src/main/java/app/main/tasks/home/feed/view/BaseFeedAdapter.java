/*
 * Builds the home feed's view holders by switching on the view type. Several types get holders
 * made here: the publications view, ads, downloaded items, the local section header, and the
 * no-bookmarks and empty-feed placeholders. Types 1 and 15 are handed to holder classes in
 * app.channel.holder, type -2 comes from NewsfeedViewHolderFactory but is resized, and all other
 * types fall through to that parent. The ad factory is fetched once, in the constructor, from the
 * app component, and only ad rows need it. Subclasses check their own types first and call this
 * method for everything else.
 */
package app.main.tasks.home.feed.view;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Objects;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.home.view.PublicationsHomeView;
import com.evsanor.pressreader.android.oem.publications.view.DownloadedView;
import com.evsanor.pressreader.android.view.AdWrapper;

import app.channel.holder.ArticleViewHolder;
import app.channel.holder.SectionHeaderHolder;
import app.channel.holder.NewsfeedViewHolderFactory;
import app.di.AdvertisementFrameworkFactory;
import app.feed.ad.factory.AdViewFactory;
import app.feed.banners.PublicationsHomeViewHolder;
import app.startup.AppComponent;
import app.startup.AppInitializer;
import app.startup.DaggerAppComponent;
import app.view.util.AppUtils;

public abstract class BaseFeedAdapter extends NewsfeedViewHolderFactory {
    /**
     * Stays null when AppInitializer or its component is missing at construction time; ad rows
     * (type 26) then throw.
     */
    public AdViewFactory advertisementViewBuilder;
    /**
     * Optional and set from outside; while it is null, item clicks from the publications view are
     * dropped.
     */
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onClick(View view);
    }

    /**
     * Reads the AppInitializer singleton. The component is cast to DaggerAppComponent to reach
     * appContext, so any other AppComponent implementation fails here with ClassCastException.
     */
    public BaseFeedAdapter() {
        AppComponent appComponent;
        AppInitializer appInitializer = AppInitializer.instance;
        if (appInitializer != null) {
            appComponent = appInitializer.getAppComponent();
        } else {
            appComponent = null;
        }
        if (appComponent != null) {
            this.advertisementViewBuilder = AdvertisementFrameworkFactory.provideFramework(((DaggerAppComponent) appComponent).appContext);
        }
    }

    @Override // app.channel.holder.NewsfeedViewHolderFactory
    public ArticleViewHolder<?> createViewHolder(ViewGroup viewGroup, int viewType) {
        ArticleViewHolder<?> viewHolder;
        Objects.requireNonNull(viewGroup, "parent");
        if (viewType == -2) {
            ArticleViewHolder<?> createViewHolder = super.createViewHolder(viewGroup, viewType);
            // The holder takes 60% of the screen height
            Point screenSize = AppUtils.getScreenSize(viewGroup.getContext());
            View view = createViewHolder.itemView;
            Objects.requireNonNull(view, "vh.itemView");
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            // Example: a screen 2000 px tall gives 2000 × 0.6 = 1200 px; the int cast drops any
            // fraction. The params object is changed in place.
            layoutParams.height = (int) (screenSize.y * 0.6d);
            Objects.requireNonNull(createViewHolder, "vh");
            return createViewHolder;
        } else if (viewType != 1) {
            if (viewType != 15) {
                if (viewType == 16) {
                    Context context = viewGroup.getContext();
                    Objects.requireNonNull(context, "parent.context");
                    // Each holder gets a fresh PublicationsHomeView. Its listener reads
                    // this.listener at click time, so a listener assigned after the holder is
                    // created still receives clicks.
                    PublicationsHomeView publicationsHomeView = new PublicationsHomeView(context, null);
                    publicationsHomeView.setListener(new PublicationsHomeView.Listener() {
                        @Override
                        public void onItemClick(View view) {
                            Objects.requireNonNull(view, "view");
                            OnItemClickListener onItemClickListener = BaseFeedAdapter.this.listener;
                            if (onItemClickListener != null) {
                                onItemClickListener.onClick(view);
                            }
                        }

                        @Override
                        public void onChooseClick(View view) {
                            Objects.requireNonNull(view, "view");
                        }
                    });
                    viewHolder = new PublicationsHomeViewHolder(publicationsHomeView);
                } else if (viewType != 18) {
                    switch (viewType) {
                        case 26:
                            // The field is read once, so the null check and the new holder use the
                            // same factory.
                            AdViewFactory adViewFactory = this.advertisementViewBuilder;
                            if (adViewFactory != null) {
                                Objects.requireNonNull(viewGroup, "parent");
                                Objects.requireNonNull(adViewFactory, "advertisementViewBuilder");
                                Context context2 = viewGroup.getContext();
                                Objects.requireNonNull(context2, "parent.context");
                                AdWrapper adWrapper = new AdWrapper(context2);
                                return new AdViewHolder(adWrapper, adViewFactory);
                            }
                            // Reached only when the constructor could not obtain the app
                            // component.
                            throw new kotlin.UninitializedPropertyAccessException("lateinit property advertisementViewBuilder has not been initialized");
                        case 1002:
                            Context context3 = viewGroup.getContext();
                            Objects.requireNonNull(context3, "parent.context");
                            DownloadedView downloadedView = new DownloadedView(context3, viewGroup);
                            viewHolder = new DownloadedViewHolder(downloadedView);
                            break;
                        case 1003:
                            Objects.requireNonNull(viewGroup, "parent");
                            // Passing the parent with attachToRoot false gives the inflated view
                            // layout params, so getLayoutParams below is not null, while the view
                            // stays unattached.
                            View inflate = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.no_bookmarks, viewGroup, false);
                            // Stores Boolean.TRUE under the home_feed_show_placeholder key; the
                            // empty-feed row (1004) sets the same tag.
                            inflate.setTag(R.string.home_feed_show_placeholder, Boolean.TRUE);
                            int measuredHeight = viewGroup.getMeasuredHeight();
                            Objects.requireNonNull(inflate, "view");
                            int dimensionPixelOffset = measuredHeight - inflate.getResources().getDimensionPixelOffset(R.dimen.main_side_padding);
                            ViewGroup.LayoutParams layoutParams2 = inflate.getLayoutParams();
                            // Height is (parent height − side padding − 2 × toolbar height) / 2.
                            // Example: parent 1800, padding 32 and toolbar 56 give (1768 − 112) /
                            // 2 = 828 px. getDimension returns a float, so the sum is computed in
                            // float and then truncated.
                            layoutParams2.height = (int) ((dimensionPixelOffset - inflate.getResources().getDimension(R.dimen.toolbar_height) * 2.0f) / 2.0f);
                            inflate.setLayoutParams(layoutParams2);
                            viewHolder = new NoBookmarksViewHolder(inflate);
                            break;
                        case 1004:
                            Objects.requireNonNull(viewGroup, "parent");
                            View inflate2 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.empty_feed, viewGroup, false);
                            inflate2.setTag(R.string.home_feed_show_placeholder, Boolean.TRUE);
                            int measuredHeight2 = viewGroup.getMeasuredHeight();
                            Objects.requireNonNull(inflate2, "view");
                            int dimensionPixelOffset2 = measuredHeight2 - inflate2.getResources().getDimensionPixelOffset(R.dimen.main_side_padding);
                            ViewGroup.LayoutParams layoutParams3 = inflate2.getLayoutParams();
                            // Same sizing as the no-bookmarks row, applied to the empty-feed
                            // layout.
                            layoutParams3.height = (int) ((dimensionPixelOffset2 - inflate2.getResources().getDimension(R.dimen.toolbar_height) * 2.0f) / 2.0f);
                            inflate2.setLayoutParams(layoutParams3);
                            viewHolder = new EmptyFeedViewHolder(inflate2);
                            break;
                        default:
                            // Every type not listed above falls through to the parent factory
                            // unchanged.
                            ArticleViewHolder<?> createViewHolder2 = super.createViewHolder(viewGroup, viewType);
                            Objects.requireNonNull(createViewHolder2, "super.createViewHolder(parent, viewType)");
                            return createViewHolder2;
                    }
                } else {
                    // Type 18 uses this package's SectionHeaderViewHolder, whose bind sets or
                    // clears the icon for SectionHeaderModel items.
                    View inflate3 = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.section_header, viewGroup, false);
                    Objects.requireNonNull(inflate3, "view");
                    return new SectionHeaderViewHolder(inflate3);
                }
            } else {
                // Type 15 rows come from SectionHeaderHolder rather than the parent factory.
                return SectionHeaderHolder.create(viewGroup);
            }
        } else {
            // Type 1 uses the app.channel.holder class of the same simple name, not the local
            // subclass used for type 18.
            return app.channel.holder.SectionHeaderViewHolder.inflate(viewGroup);
        }
        return viewHolder;
    }
}
