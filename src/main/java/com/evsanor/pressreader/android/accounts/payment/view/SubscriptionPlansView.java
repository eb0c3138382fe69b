/*
 * Shows a vertical list of subscription plan rows, one per Subscription, inside a container layout
 * with an HTML footer whose links are clickable. The constructors inflate the container and find
 * the plans container. The caller then passes the plan list to showSubscriptions, which hides the
 * loading view and builds one PlanViewHolder per plan. It also highlights the row whose productId
 * matches the given id. Highlighting swaps the row background and turns its text white, keeping
 * the earlier colours in each TextView's tag so they can be put back later. A click on a row, or
 * on its promo button, goes to a SubscriptionPlanSelector built from this view and that row's
 * plan.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.account.subscription.SubscriptionResultListener;
import app.payment.billing.SubscriptionPlanSelector;
import app.view.util.AppUtils;
import app.di.AppContainer;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.registration.Subscription;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

import java.util.LinkedList;
import java.util.List;
import java.util.Objects;

public class SubscriptionPlansView extends LinearLayout {

    /**
     * Declares no methods, so the listener is only reached through the cast in showSubscriptions.
     */
    public interface PlanSelectionListener {
    }

    /**
     * Rebuilt on every showSubscriptions call, with one holder per row in the order of the
     * subscription list.
     */
    public List<PlanViewHolder> planViews;
    public LinearLayout plansContainer;

    /**
     * Product id of the row drawn highlighted. showSubscriptions sets it before any row is built,
     * so the comparison for each row sees it.
     */
    public String selectedProductId;

    public PlanSelectionListener listener;

    public SubscriptionPlansView(Context context) {
        super(context);

        initView(context);
    }

    public SubscriptionPlansView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    public SubscriptionPlansView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(context);
    }

    public final void initView(Context context) {
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.subscriptions_plans_view, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context, VERTICAL, false);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        
        // Rows are inserted into this container, and showSubscriptions switches it from hidden to
        // visible.
        plansContainer = (LinearLayout)findViewById(R.id.subscriptions_view);

        Objects.requireNonNull(AppContainer.getInstance().preferencesStore);
        Objects.requireNonNull("/newsapp/payment/subscription_plans", "pageURL");
    }

    // Remembers the original text colour in the view's tag so it can be restored later
    public final void saveTextColor(TextView textView) {
        int white = AppContainer.getInstance().appContext.getResources().getColor(R.color.white);
        // Skipping a colour that is already white stops a second highlight from overwriting the
        // saved original with white.
        if (textView.getCurrentTextColor() != white) {
            textView.setTag(textView.getCurrentTextColor());
        }
    }

    public void setSubscriptionPlansViewListener(PlanSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Expects initView to have run, because plansContainer must be set. Each call resets planViews
     * and inserts rows for the given list.
     */
    public void showSubscriptions(List<Subscription> subscriptions, String productId, boolean isFromSettings) {
        selectedProductId = productId;
        findViewById(R.id.subscriptions_loading_view).setVisibility(GONE);
        plansContainer.setVisibility(VISIBLE);

        TextView footer = (TextView) findViewById(R.id.products_footer);
        // The footer string resource is parsed as HTML. LinkMovementMethod below makes its link
        // spans respond to taps.
        Spannable spannedDescription = (Spannable) Html.fromHtml(AppContainer.getInstance().appContext.getString(R.string.subscriptions_footer));

        URLSpanNoUnderline.removeUnderlines(spannedDescription);
        footer.setText(spannedDescription);
        footer.setMovementMethod(LinkMovementMethod.getInstance());
        footer.setLinkTextColor(AppContainer.getInstance().appContext.getResources().getColorStateList(R.color.pressreader_main_green));

        planViews = new LinkedList<>();
        for (final Subscription subscription : subscriptions) {
            final View rootView = LayoutInflater.from(getContext()).inflate(R.layout.subscription_plan, plansContainer, false);

            // One listener instance is shared by the row and its promo button, so both taps act on
            // the same plan.
            View.OnClickListener click = new SubscriptionPlanSelector(this, subscription);

            PlanViewHolder holder = new PlanViewHolder(rootView, subscription);

            holder.titleView.setText(subscription.title);
            holder.backIssuesView.setText(subscription.backIssues);
            holder.autoDownloadsView.setText(subscription.autodownloads);
            holder.priceView.setText(subscription.price);
            // The popular badge is shown only for trial plans.
            holder.popularView.setVisibility(subscription.trial ? VISIBLE : GONE);

            // Promo plans fill two templates from the plan's own data and show them. They hide the
            // plain price and show a separate subscribe button.
            if (subscription.promoCampaign != null) {
                String promoDescription = subscription.fillTemplate(rootView.getResources().getString(R.string.pressreader_7day_trial_2018_list_description));
                TextView promoDescriptionTextView = (TextView) rootView.findViewById(R.id.promo_description);
                promoDescriptionTextView.setText(promoDescription);
                promoDescriptionTextView.setVisibility(VISIBLE);

                String promoDatePriceDescription = subscription.fillTemplate(rootView.getResources().getString(R.string.pressreader_7day_trial_2018_list_description_date_price));
                TextView promoDatePriceTextView = (TextView) rootView.findViewById(R.id.promo_description_date_price);
                promoDatePriceTextView.setText(promoDatePriceDescription);
                promoDatePriceTextView.setVisibility(VISIBLE);

                holder.priceView.setVisibility(GONE);

                View promoSubscribeButton = rootView.findViewById(R.id.promo_subscribe);
                promoSubscribeButton.setVisibility(VISIBLE);
                promoSubscribeButton.setOnClickListener(click);
            }

            // The cast holds because the row was inflated against plansContainer, a LinearLayout,
            // without being attached. The top margin is 10 density units, so at density 2.0 it is
            // 20 px.
            LinearLayout.LayoutParams layoutParams = (LayoutParams) rootView.getLayoutParams();
            layoutParams.setMargins(0, (int) (AppUtils.density * 10), 0, 0);

            // If selectedProductId is null, equals returns false and the row is drawn unselected.
            applyPlanHighlight(holder, subscription.productId.equals(selectedProductId));

            rootView.setOnClickListener(click);
            planViews.add(holder);

            // The index keeps the container's last child at the bottom. With only that child
            // present, the first row goes in at 0 and the next at 1, both above it. An empty
            // container gives -1, which appends.
            plansContainer.addView(rootView, plansContainer.getChildCount() - 1);
        }

        if (!AppUtils.shouldShowHeader()) {
            findViewById(R.id.products_header).setVisibility(GONE);
        }

        if (listener != null) {
            // The listener is assumed to be a SubscriptionResultListener; any other implementation
            // makes this cast throw. The dialog is re-laid out because the content height just
            // changed.
            AppUtils.requestDialogLayoutRefresh(((SubscriptionResultListener) listener).fragment);
        }

        // Opened from settings, the header is hidden whatever shouldShowHeader said, and the
        // scroll padding is removed.
        if (isFromSettings) {
            findViewById(R.id.root_scroll).setPadding(0, 0, 0, 0);
            findViewById(R.id.products_header).setVisibility(GONE);
        }
    }

    /**
     * The background always follows the flag. Text colours are restored only once titleView holds
     * a saved colour, meaning the row was highlighted at least once before.
     */
    public final void applyPlanHighlight(PlanViewHolder holder, boolean highlight) {
        holder.rootView.setBackgroundResource(highlight ? R.drawable.payment_product_selected_bg : R.drawable.payment_product_bg);
        if (highlight) {
            saveTextColor(holder.titleView);
            saveTextColor(holder.backIssuesView);
            saveTextColor(holder.autoDownloadsView);
            saveTextColor(holder.priceView);
            saveTextColor(holder.autoDownloadsLabelView);
            saveTextColor(holder.backIssuesLabelView);

            holder.titleView.setTextColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.white));
            holder.backIssuesView.setTextColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.white));
            holder.autoDownloadsView.setTextColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.white));
            holder.priceView.setTextColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.white));
            holder.autoDownloadsLabelView.setTextColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.white));
            holder.backIssuesLabelView.setTextColor(AppContainer.getInstance().appContext.getResources().getColor(R.color.white));
        } else if (holder.titleView.getTag() != null) {
            holder.titleView.setTextColor((int) holder.titleView.getTag());
            holder.backIssuesView.setTextColor((int) holder.backIssuesView.getTag());
            holder.autoDownloadsView.setTextColor((int) holder.autoDownloadsView.getTag());
            holder.priceView.setTextColor((int) holder.priceView.getTag());
            holder.autoDownloadsLabelView.setTextColor((int) holder.autoDownloadsLabelView.getTag());
            holder.backIssuesLabelView.setTextColor((int) holder.backIssuesLabelView.getTag());
        }
    }

    /**
     * Caches the views of one inflated plan row together with the plan it shows.
     */
    public static class PlanViewHolder {

        public View rootView;
        public TextView titleView;
        public TextView backIssuesView;
        public TextView autoDownloadsView;
        public TextView priceView;
        public TextView popularView;
        public TextView backIssuesLabelView;
        public TextView autoDownloadsLabelView;
        public Subscription subscription;

        public PlanViewHolder(View rootView, Subscription subscription1) {
            // The field holds the inner root_view, not the inflated row passed in. Background
            // highlighting is applied to this inner view.
            this.rootView = rootView.findViewById(R.id.root_view);

            titleView = (TextView) rootView.findViewById(R.id.subscription_title);
            backIssuesView = (TextView) rootView.findViewById(R.id.subscription_back_issues);
            autoDownloadsView = (TextView) rootView.findViewById(R.id.subscription_auto_downloads);
            priceView = (TextView) rootView.findViewById(R.id.subscription_price);
            popularView = (TextView) rootView.findViewById(R.id.subscription_popular);
            backIssuesLabelView = (TextView) rootView.findViewById(R.id.subscription_back_issues_label);
            autoDownloadsLabelView = (TextView) rootView.findViewById(R.id.subscription_auto_downloads_label);
            subscription = subscription1;
        }
    }

    /**
     * Reads the same view as plansContainer. Before layout has run it returns 0.
     */
    public int getContentHeight() {
        return findViewById(R.id.subscriptions_view).getHeight();
    }

    /**
     * Taking the larger of the two heights gives a usable size both while loading and once plans
     * are shown.
     */
    public int getViewHeight() {
        View loadingView = findViewById(R.id.subscriptions_loading_view);
        return Math.max(plansContainer.getHeight(), loadingView.getHeight());
    }

    public String getViewTitle() {
        return getContext().getString(R.string.subscription_plans);
    }
}
