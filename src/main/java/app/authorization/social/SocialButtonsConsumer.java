/*
 * Rx consumer that receives the map of available social auth providers and rebuilds the sign-in
 * screen from it. It clears the container, then either removes the first page when the map is
 * empty or adds a button for each provider plus a trailing email provider. Afterwards it fills the
 * title and caption texts, hides an empty auth caption and the progress bar, and posts a
 * LayoutRequestTask so layout is refreshed once the new views are in place.
 */
package app.authorization.social;

import android.content.Context;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.authorization.view.OvalButton;

import app.auth.AuthProvider;
import app.main.core.common.onboarding.auth.EmailAuthProvider;
import app.view.util.AppUtils;
import io.reactivex.functions.Consumer;

import java.util.Collection;
import java.util.LinkedList;
import java.util.Map;

public final class SocialButtonsConsumer implements Consumer {
    public final SocialAuthorizationFragment controller;

    public final ViewGroup container;

    public final Context context;

    public final View view;

    public SocialButtonsConsumer(SocialAuthorizationFragment controller, ViewGroup container, Context context, View view) {
        this.controller = controller;
        this.container = container;
        this.context = context;
        this.view = view;
    }

    @Override
    public void accept(Object obj) {
        Map socialList = (Map) obj;
        // Cleared on every emission, so a repeated list replaces the old buttons instead of
        // appending to them.
        this.container.removeAllViews();
        // Only the map's values are used; keys are ignored, and button order follows the map's
        // iteration order.
        Collection socialNetworks = socialList.values();
        int sizeInt = socialNetworks.size();
        if (sizeInt == 0) {
            // With no social providers the first page is removed and no buttons, not even email,
            // are added; the texts below are still set.
            this.controller.removeFirstPage();
        } else {
            SocialAuthorizationFragment controller = this.controller;
            Context context = this.context;
            ViewGroup container = this.container;

            LinkedList arrayList = new LinkedList();
            for (AuthProvider socialProvider : (Collection<AuthProvider>)socialNetworks) {
                arrayList.add(socialProvider);
            }
            // Email is always appended last, so the list holds one more entry than the map.
            arrayList.add(new EmailAuthProvider(context));
            // Up to four entries all get full buttons; for example, three social providers plus
            // email give four full buttons.
            if (arrayList.size() <= 4) {
                for (AuthProvider socialProvider : (LinkedList<AuthProvider>) arrayList) {
                    controller.addSocialButton(socialProvider, context, container);
                }
            } else {
                // The first three providers get full buttons, the rest share one row of round buttons.
                int count = 0;
                LinearLayout localLinearLayout = new LinearLayout(context);
                localLinearLayout.setClipChildren(false);
                localLinearLayout.setClipToPadding(false);
                localLinearLayout.setOrientation(LinearLayout.HORIZONTAL);
                localLinearLayout.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
                localLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                int buttonSize = AppUtils.dpToPx(64);
                // Example with five social providers plus email, six entries: counts 1 to 3 become
                // full buttons, count 4 first inserts the text row, then counts 4 to 6 become
                // three round buttons in the one row.
                for (AuthProvider socialProvider : (LinkedList<AuthProvider>) arrayList) {
                    count++;
                    int fullButtonLimit = 4;
                    if (count < fullButtonLimit) {
                        controller.addSocialButton(socialProvider, context, container);
                    } else {
                        if (count == fullButtonLimit) {
                            container.addView(LayoutInflater.from(context).inflate(R.layout.authorization_text, container, false));
                        }
                        View roundButon = LayoutInflater.from(context)
                                .inflate(R.layout.authorization_social_round_button, localLinearLayout, false);
                        OvalButton socialView = (OvalButton) roundButon.findViewById(R.id.authorization_social_round_button_oval_button);
                        TextView title = (TextView) roundButon.findViewById(R.id.authorization_social_round_button_text);
                        title.setText(socialProvider.getSubtitle());
                        // Zero width with weight 1 splits the row evenly among the round buttons,
                        // while the height wraps its content.
                        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, -2);
                        weightParams.weight = 1.0F;
                        roundButon.setLayoutParams(weightParams);
                        if (buttonSize > 0) {
                            // The oval itself gets a fixed square of 64 dp converted to pixels,
                            // centred in its cell.
                            LinearLayout.LayoutParams actualSizeParams = new LinearLayout.LayoutParams(buttonSize, buttonSize);
                            actualSizeParams.gravity = 17;
                            socialView.setLayoutParams(actualSizeParams);
                        }
                        socialView.setContentDescription(socialProvider.getId());
                        socialView.setImageResource(socialProvider.getOrderResId());
                        // Fill and border both use the colour resource returned by getResultCode.
                        socialView.setColor(androidx.core.content.ContextCompat.getColor(context, socialProvider.getResultCode()));
                        socialView.setBorderColor(androidx.core.content.ContextCompat.getColor(context, socialProvider.getResultCode()));
                        socialView.setOnClickListener(new SocialButtonClickListener(controller, socialProvider));
                        localLinearLayout.addView(roundButon);
                    }
                }
                // The row is added after the loop, so it sits below the full buttons and the text
                // row.
                container.addView(localLinearLayout);
            }
        }
        SocialAuthorizationFragment controller = this.controller;
        View view = this.view;
        TextView titleView = (TextView) view.findViewById(R.id.authorization_onboarding_title);
        Resources resources = controller.getResources();
        // Null resources give a null title or caption instead of throwing.
        String title = resources != null ? resources.getString(R.string.sign_in) : null;
        if (titleView != null) {
            titleView.setVisibility(0);
        }
        if (titleView != null) {
            titleView.setGravity(0);
        }
        if (titleView != null) {
            titleView.setText(title);
        }
        TextView captionView = (TextView) view.findViewById(R.id.authorization_onboarding_caption);
        Resources captionResources = controller.getResources();
        String caption = captionResources != null ? captionResources.getString(R.string.sign_in_caption) : null;
        // The humanised caption replaces the default only when the args ask for onboarding text
        // and the sign-in texts experiment variant is 1.
        if (controller.getArgs().getBoolean("show_onboarding_text", false) && controller.appConfig.getExperimentSettings().getSignInTextsVariant() == 1) {
            Resources onboardingResources = controller.getResources();
            caption = onboardingResources != null
                    ? onboardingResources.getString(R.string.onboarding_authorization_sign_in_or_create_humanised) : null;
        }
        if (captionView != null) {
            captionView.setVisibility(caption == null || caption.length() == 0 ? 8 : 0);
        }
        if (captionView != null) {
            captionView.setText(caption);
        }
        if (captionView != null) {
            captionView.setVisibility(0);
        }
        TextView authCaption = (TextView) view.findViewById(R.id.auth_cation);
        if (authCaption != null) {
            CharSequence text = authCaption.getText();
            // The auth caption is hidden only when its current text is empty; otherwise its
            // visibility is left unchanged.
            if (text == null || text.length() == 0) {
                authCaption.setVisibility(8);
            }
        }
        ProgressBar progressBar = this.controller.progressBar;
        if (progressBar != null) {
            progressBar.setVisibility(8);
        }
        // Posting defers the layout refresh to a later handler turn, after the views added above
        // are attached.
        this.controller.handler.post(new LayoutRequestTask(this));
    }
}
