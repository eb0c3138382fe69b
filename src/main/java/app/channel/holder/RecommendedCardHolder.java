/*
 * Binds an onboarding recommendation card. The ordinal of the item's onboarding status chooses the
 * title, description and button texts and the button's click action. Ordinal 1 gets the half-empty
 * texts and a ToggleClickListener built with 1. Ordinals 0 and 2 get the empty texts, the
 * choose-interests label and a listener built with 0. Any other ordinal falls through the switch
 * and leaves the views as the last bind set them.
 */
package app.channel.holder;

import android.view.View;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;

import app.articles.webbridge.ArticleHtmlController;
import app.feed.card.PageSelector;
import app.feed.item.model.FeedItem;
import app.feed.item.model.OnboardingItem;
import app.feed.listeners.IssueListCallbacks;
import unnamed.ToggleClickListener;

public final class RecommendedCardHolder extends ArticleViewHolder {

    public TextView titleView;
    public TextView textView;
    public TextView buttonView;

    /**
     * Each view is looked up by id and may be null. bind checks every one before use, so a layout
     * lacking one of them still binds.
     */
    public RecommendedCardHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.newsfeed_recommended_card_second_title);
        textView = itemView.findViewById(R.id.newsfeed_recommended_card_second_text);
        buttonView = itemView.findViewById(R.id.newsfeed_recommended_card_button);
    }

    /**
     * Nothing is released here; the texts and listener set in bind stay until the next bind
     * replaces them.
     */
    @Override
    public void unbind() {

    }

    @Override
    public void bind(Service depoService, FeedItem item, IssueListCallbacks listener, app.pageslider.filter.ImageLoader imageLoader, PageSelector pageSelector, ArticleHtmlController.ViewMode theme) {
        // The cast throws for anything that is not an OnboardingItem.
        final OnboardingItem onboardingItem = (OnboardingItem)item;

        // The cases match ordinal numbers, so reordering the status enum's constants changes which
        // card texts are shown.
        switch (onboardingItem.onboardingStatus.ordinal()) {
            case 1: {
                final TextView titleView = this.titleView;
                if (titleView != null) {
                    titleView.setText(R.string.newsfeed_recommended_card_halfempty);
                }
                final TextView textView = this.textView;
                if (textView != null) {
                    textView.setText(R.string.newsfeed_recommended_card_halfempty_description);
                }
                final TextView buttonView = this.buttonView;
                if (buttonView != null) {
                    buttonView.setText(R.string.newsfeed_recommended_card_halfempty_action);
                }
                final TextView buttonView2 = this.buttonView;
                if (buttonView2 != null) {
                    buttonView2.setOnClickListener(new ToggleClickListener(1, listener));
                }
                break;
            }
            case 0:
            case 2: {
                final TextView titleView2 = this.titleView;
                if (titleView2 != null) {
                    titleView2.setText(R.string.newsfeed_recommended_card_empty);
                }
                final TextView textView2 = this.textView;
                if (textView2 != null) {
                    textView2.setText(R.string.newsfeed_recommended_card_empty_description);
                }
                final TextView buttonView3 = this.buttonView;
                if (buttonView3 != null) {
                    buttonView3.setText(R.string.onboarding_choose_interests);
                }
                final TextView buttonView4 = this.buttonView;
                if (buttonView4 != null) {
                    buttonView4.setOnClickListener(new ToggleClickListener(0, listener));
                }
                break;
            }
        }

    }
}
