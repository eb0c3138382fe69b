/*
 * Builds one card view per banner item for a RecyclerView. Each position is given its own view
 * type, so all binding happens in onCreateViewHolder and none in onBindViewHolder. Gift banners
 * get a promo card whose width is fitted to the parent and screen, plus a click handler that
 * requests location permission. The tracker taken from the app container is shared with that click
 * handler.
 */
package app.hub.adapters;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.analytics2.CompositeAnalyticsTracker;
import app.analytics2.EventTracker;
import app.di.AppContainer;
import app.view.util.AppUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.publications.model.HubItem;

import java.util.List;
import java.util.Objects;

/**
 * Banner {@link RecyclerView.Adapter} to bind banners to a
 * {@link androidx.recyclerview.widget.RecyclerView} and configure click listeners on its items.
 */
public final class HubBannerAdapter extends RecyclerView.Adapter<HubBannerAdapter.BannerViewHolder> {

    /**
     * Read by BannerClickListener to log the banner flow step.
     */
    public final CompositeAnalyticsTracker tracker;

    public final List<HubItem> banners;

    /**
     * Constructor requiring the items to be displayed as banners.
     *
     * @param banners to be set on the related views.
     */
    public HubBannerAdapter(@NonNull final List<? extends HubItem> banners) {
        // The caller's list is kept by reference rather than copied, so later changes to it show
        // up in getItemCount.
        this.banners = (List<HubItem>) banners;
        AppContainer container = AppContainer.getInstance();
        tracker = container.preferencesStore;
    }

    @Override
    public int getItemCount() {
        return banners.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Because the view type equals the position, onCreateViewHolder receives the position and
        // can look up the banner. The cost is that views are reused only between identical
        // positions.
        return position;
    }

    /**
     * Left empty on purpose: all content is set when the view is created, which works because
     * every position has its own view type.
     */
    @Override
    public void onBindViewHolder(@NonNull final BannerViewHolder holder, final int position) {

    }

    @NonNull
    @Override
    public BannerViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // viewType is the adapter position; see getItemViewType.
        final HubItem item = banners.get(viewType);

        final View view;
        final TextView titleTextView;
        final TextView descriptionTextView;
        final ImageView backgroundImageView;
        final RelativeLayout disclaimerPromoRelativeLayout;

        // Trial and onboarding banners are sent to createBannerView with codes 1 and 2. Only the
        // gift banner branch builds its card here.
        if (item instanceof HubItem.TrialBanner) {
            view = createBannerView(parent, 1);
        } else if (item instanceof HubItem.OpenOnboardingBanner) {
            view = createBannerView(parent, 2);
        } else if (item instanceof HubItem.GiftBanner) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final Context context = parent.getContext();
            final View v = inflater.inflate(R.layout.promo_banner_card, parent, false);

            titleTextView = v.findViewById(R.id.titleTextView);
            descriptionTextView = v.findViewById(R.id.descriptionTextView);
            backgroundImageView = v.findViewById(R.id.backgroundImage);
            disclaimerPromoRelativeLayout = v.findViewById(R.id.cardRootRelativeLayout);

            titleTextView.setText(R.string.hotspot_enable_gifts);
            descriptionTextView.setText(R.string.hotspot_enable_location);

            backgroundImageView.setImageResource(R.drawable.location_services_img);

            final ViewGroup.LayoutParams params;
            // Inside a ListView the card fills the width and wraps its height. Any other parent
            // gets a fixed width and the promo banner height.
            if (parent instanceof ListView) {
                params = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                final Point size = AppUtils.getScreenSize(context);
                final int screenSmallerDimension = Math.min(size.x, size.y);
                final int cell = context.getResources()
                        .getDimensionPixelOffset(R.dimen.publications_publication_cell_width);
                final int space = context.getResources()
                        .getDimensionPixelOffset(R.dimen.publications_publication_cell_spacing);
                final int twoCells = 2 * cell;
                // Tablets always get two cells plus one spacing. Phones cap two cells at the
                // smaller screen side minus four spacings. For example, cell 100 and space 10 on a
                // 360-wide screen give min(200, 320) + 10 = 210. On a 200-wide screen they give
                // min(200, 160) + 10 = 170.
                final int defaultWidth = AppUtils.isTablet() ? twoCells + space : Math.min(twoCells, screenSmallerDimension - 4 * space) + space;
                params = new FrameLayout.LayoutParams(defaultWidth, context.getResources()
                        .getDimensionPixelOffset(R.dimen.publication_promo_banner_height));

            }

            disclaimerPromoRelativeLayout.setLayoutParams(params);
            // The click handler gets the parent, not the card, so it can find the activity from
            // the parent's context.
            v.setOnClickListener(new BannerClickListener(this, parent));

            view = v;
        } else {
            // Any HubItem subtype other than the three handled above fails fast when its view
            // would be created.
            throw new IllegalArgumentException("Unknown banner: " + item.getClass());
        }

        return new BannerViewHolder(view);
    }

    public final View createBannerView(final ViewGroup parent, final int viewType) {
        // No card is available for these banner types: every path ends in a NullPointerException.
        switch (viewType) {
            case 1:
                AppContainer.getInstance();
                Objects.requireNonNull(null);
                break;
            case 2:
                AppContainer.getInstance();
                Objects.requireNonNull(null);
                break;
            default:
                AppContainer.getInstance();
                break;
        }

        final EventTracker.NavigationTab tab = EventTracker.NavigationTab.Publications;
        throw new NullPointerException();
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder {

        public BannerViewHolder(@NonNull final View itemView) {
            super(itemView);
        }
    }
}
