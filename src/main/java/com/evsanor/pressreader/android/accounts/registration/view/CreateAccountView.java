/*
 * Builds a registration form view that inflates its own layout and wires the terms links, the
 * back-to-sign-in link, the create button and the email opt-in checkboxes. A styled attribute can
 * hide the credential fields. The create button copies the typed text into the controller's field
 * map and validates it. If the form is valid, it posts an XML "register-account" request made from
 * device details and the non-empty fields, and LoginAction or ErrorConsumer handles the outcome on
 * the main thread. A parent "communication" checkbox drives the promo and news-digest boxes, and
 * unchecking both children clears it. setListener must receive a CreateAccountListener before
 * either button is clicked.
 */
package com.evsanor.pressreader.android.accounts.registration.view;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.view.URLSpanNoUnderline;

import app.view.ViewStateUtils;
import app.account.create.DisposeCancelListener;
import app.account.create.CreateAccountController;
import app.account.create.ErrorConsumer;
import app.account.create.LoginAction;
import app.account.create.CreateAccountListener;
import app.account.create.RouterChangeListener;
import app.accounts.views.AccountResponseHandler;
import app.view.util.AppUtils;
import app.dialog.SubscriptionState;
import app.settings2.DeviceIdentifier;
import app.article.share.LinkOpener;
import com.app.lib.core.data.net.ResponseMapper;
import app.catalog.net.ServiceRequest;
import app.catalog.net.RequestTask;
import app.registration.RegistrationFieldData;
import app.di.AppContainer;
import app.ui.LinkTouchMethod;

import com.bluelinelabs.conductor.Router;

import java.util.Arrays;
import java.util.Locale;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Registration form view. It inflates create_account_view into itself, sets up the email opt-in
 * checkboxes and sends the "register-account" request through the CreateAccountListener given
 * by setListener.
 */
public class CreateAccountView extends LinearLayout {

    /**
     * Holds only this view's own subscriptions, such as the profile fetch started in init. The
     * registration request goes into the controller's disposables, so clearing this set on detach
     * does not cancel it.
     */
    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    /**
     * Both click handlers cast this to CreateAccountListener and read its controller and form view
     * for routing, arguments and form state.
     */
    public Listener listener;
    /**
     * Can be null when the layout has no user_email_communication view. In that case none of the
     * three checkbox listeners is installed.
     */
    public CheckBox communicationBox;
    public CheckBox promoBox;
    public CheckBox newsDigestBox;
    /**
     * Set the first time promoBox changes state, including changes made by code through
     * communicationBox or applyCountryDefaults. It is set only when the checkbox listeners were
     * installed.
     */
    public boolean promoTouched;
    public boolean newsDigestTouched;

    public CreateAccountView(Context context) {
        super(context);
        // Each constructor delegates to init so all three build the same view. A null attrs means
        // the full form is shown.
        init(context, null);
    }

    public CreateAccountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CreateAccountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Only ever clears the parent box and never checks it. For example, with all three checked,
     * unchecking promo leaves the digest box checked, so the parent stays on. Unchecking the
     * digest box as well turns the parent off, and its listener then sets both children to false,
     * which they already are.
     */
    public static void syncCommunicationCheck(CreateAccountView view) {
        if (!view.promoBox.isChecked() && !view.newsDigestBox.isChecked()) {
            view.communicationBox.setChecked(false);
        }
    }

    /**
     * Resolves the string against the application-wide context held by AppContainer, not the
     * view's own context.
     */
    public final String getAppString(int stringId) {
        return AppContainer.getInstance().appContext.getString(stringId);
    }

    /**
     * Only the exact value "US" changes anything: it checks all three boxes and clicks the arrow,
     * which toggles the promo container. Any other value, including "" or null, leaves the form as
     * inflated. Because init calls this after the listeners are attached, these programmatic
     * checks also set the touched flags.
     */
    public final void applyCountryDefaults(String country) {
        if ("US".equals(country)) {
            promoBox.setChecked(true);
            newsDigestBox.setChecked(true);
            if (communicationBox != null) {
                communicationBox.setChecked(true);
            }
            ImageView v = (ImageView) findViewById(R.id.user_email_communication_arrow);
            if (v != null) {
                v.performClick();
            }
        }
    }

    public final void init(Context context, AttributeSet attrs) {
        boolean bHideFields = false;
        if (attrs != null) {
            // The TypedArray has to be recycled once the boolean has been read.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CreateAccountView);
            // Index 0 is the first entry of R.styleable.CreateAccountView. Its default is
            // false, so the full form shows when the attribute is absent.
            bHideFields = ta.getBoolean(0, false);
            ta.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as root attaches the layout's children directly to this view. Every
        // later findViewById depends on this.
        inflater.inflate(R.layout.create_account_view, this);

        final TextView tvAgreeText = (TextView) findViewById(R.id.user_agree_text);
        // The cast requires the view to be built with an Activity context, or it throws
        // ClassCastException.
        tvAgreeText.setMovementMethod(LinkTouchMethod.create(new LinkOpener(((Activity) context))));
        // The cast relies on fromHtml returning a mutable Spannable, so that removeUnderlines can
        // alter its spans before the text is set.
        Spannable agreeTextSpannable = (Spannable) Html.fromHtml(getAppString(R.string.registration_agree_text));
        URLSpanNoUnderline.removeUnderlines(agreeTextSpannable);
        tvAgreeText.setText(agreeTextSpannable);

        // need for disabling the underline on links

        View backToSignIn = findViewById(R.id.back_to_sign_in);

        backToSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A ClassCastException is thrown unless setListener was given a
                // CreateAccountListener. A NullPointerException is thrown if it was never set.
                CreateAccountListener viewListener = (CreateAccountListener) listener;
                Router dialogRouter = viewListener.controller.getDialogRouter();
                // The change listener is attached to the dialog router before showSignIn, so it
                // sees the transition to the sign-in screen.
                RouterChangeListener changeListener = new RouterChangeListener(viewListener, dialogRouter);
                dialogRouter.addChangeListener(changeListener);
                Bundle args = viewListener.controller.getArgs();
                Bundle bundle;
                // When returning to payment, every original argument is copied forward. Otherwise
                // the sign-in screen starts from an empty bundle.
                if (viewListener.controller.returnToPayment) {
                    bundle = new Bundle(args);
                } else {
                    bundle = new Bundle();
                }
                // Carry the dialog flags over to the sign-in screen
                for (String key : Arrays.asList(new String[]{"navigate_to_trial_dialog", "skip_registration_confirmation",
                        "show_onboarding_text", "show_skip_button"})) {
                    // Writes all four keys in both cases as booleans read from the controller
                    // args, with false when a key is absent. This overwrites any copied value.
                    bundle.putBoolean(key, viewListener.controller.getArgs().getBoolean(key, false));
                }
                AppContainer.getInstance().getHostConfig().showSignIn(dialogRouter, bundle, viewListener.controller.getRequestCode());
            }
        });

        promoBox = (CheckBox) findViewById(R.id.user_email_promo);
        // Produces the title, a line break, then the description in a font tag. %s renders the int
        // from getColor as a signed decimal number in the color attribute.
        promoBox.setText(Html.fromHtml(String.format(Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getAppString(R.string.offers_and_promotions),
                getResources().getColor(android.R.color.secondary_text_dark),
                getAppString(R.string.offers_and_promotions_description))));
        newsDigestBox = (CheckBox) findViewById(R.id.user_email_newsdigest);
        newsDigestBox.setText(Html.fromHtml(String.format(Locale.US,
                "%s<br/><font color=\"%s\">%s</font>",
                getAppString(R.string.news_digest),
                getResources().getColor(android.R.color.secondary_text_dark),
                getAppString(R.string.news_digest_description))));

        // A final copy, so the anonymous click listener below can capture the attribute flag.
        final boolean hideFieldsValue = bHideFields;

        View createProcessButton = findViewById(R.id.create_account_process_button);
        createProcessButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                boolean promo = promoBox.isChecked();
                boolean newsDigest = newsDigestBox.isChecked();
                boolean hideFields = hideFieldsValue;
                if (!hideFields && !promoTouched && !promo) {
                }
                if (!hideFields && !newsDigestTouched && !newsDigest) {
                }
                CreateAccountListener viewListener = (CreateAccountListener) listener;
                CreateAccountController dialog = viewListener.controller;
                View formView = viewListener.view;
                // Copies the current text of the four inputs into the controller's fieldViews
                // before validation reads them.
                ViewStateUtils.fillFieldText(dialog.fieldViews, formView, R.id.user_email, R.id.user_pwd,
                        R.id.user_first_name, R.id.user_last_name);
                // Validation covers only these four ids. The keyboard is hidden whether it passes
                // or not, and a failed check sends nothing.
                boolean valid = dialog.formState.validateForm(dialog.getActivity(), formView,
                        new int[]{R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name},
                        dialog.fieldViews);
                dialog.showKeyboard(false, null);
                if (valid) {
                    // The progress dialog is shown before the request is built. Its cancel
                    // listener is made from the controller.
                    dialog.showProgressDialog(new DisposeCancelListener(dialog));
                    SparseArray fields = dialog.fieldViews;
                    // Copies into a typed SparseArray with a cast on each value. An entry that is
                    // not a RegistrationFieldData throws ClassCastException here.
                    SparseArray<RegistrationFieldData> fieldsCopy = new SparseArray<>(fields.size());
                    for (int index = 0; index < fields.size(); index++) {
                        int key = fields.keyAt(index);
                        fieldsCopy.put(key, (RegistrationFieldData) fields.get(key));
                    }
                    DeviceIdentifier deviceInfo = AppContainer.getInstance().deviceSettings;
                    // May be null. In that case activation-number is empty and RequestTask
                    // receives a null service.
                    Service service = AppContainer.getInstance().getSyncManager().getDefaultService();
                    ServiceRequest request = new ServiceRequest("register-account", false, true);
                    // Sent without auth data attached.
                    request.includeAuth = false;
                    // Request body: device details followed by every non-empty form field
                    StringBuilder builder = new StringBuilder();
                    // Each element takes the form <name>value</name>, and htmlEncode escapes
                    // markup characters. For example, an operator value of a&b becomes
                    // <carrier-id>a&amp;b</carrier-id>.
                    builder.append(String.format("<%1$s>%2$s</%1$s>", "device-username",
                            TextUtils.htmlEncode(deviceInfo.prefixedId)));
                    builder.append(String.format("<%1$s>%2$s</%1$s>", "carrier-id",
                            TextUtils.htmlEncode(deviceInfo.networkOperator)));
                    // Locale.US keeps the digits of the integer hash in ASCII, whatever the device
                    // locale.
                    builder.append(String.format(Locale.US, "<%1$s>%2$s</%1$s>", "client-number",
                            Integer.valueOf(deviceInfo.idHashCode())));
                    builder.append(String.format("<%1$s>%2$s</%1$s>", "activation-number",
                            service != null ? service.activationNumber : ""));
                    builder.append("<advertising-id>" + deviceInfo.advertisingId + "</advertising-id>");
                    builder.append("<vendor-id>" + deviceInfo.androidId + "</vendor-id>");
                    // A SparseArray iterates in ascending key order. Fields with a null or empty
                    // value are skipped, and the element name comes from each field's xmlId.
                    for (int index = 0; index < fieldsCopy.size(); index++) {
                        RegistrationFieldData field = fieldsCopy.valueAt(index);
                        String value = field.value;
                        if (!TextUtils.isEmpty(value)) {
                            builder.append(String.format("<%1$s>%2$s</%1$s>", field.xmlId,
                                    TextUtils.htmlEncode(value)));
                        }
                    }
                    // Wraps the whole body in a single <authentication> element. For example,
                    // <authentication><device-username>…</device-username>…</authentication>.
                    request.extraXml = String.format("<%1$s>%2$s</%1$s>", "authentication", builder.toString());
                    RequestTask task = new RequestTask(request, service);
                    // Runs the task on the Schedulers.io() scheduler and maps the response. It then
                    // switches to AndroidSchedulers.mainThread() before the success or error consumer runs. The
                    // subscription is owned by the dialog's disposables.
                    dialog.disposables.add(new io.reactivex.internal.operators.single.SingleFromCallable<>(task).subscribeOn(Schedulers.io()).flatMapCompletable(ResponseMapper.INSTANCE)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new LoginAction(dialog), new ErrorConsumer(dialog)));
                }
            }
        });

        // The arrow may be absent from the layout, in which case the container cannot be toggled.
        final ImageView communicationArrow = (ImageView) findViewById(R.id.user_email_communication_arrow);
        if (communicationArrow != null) {
            communicationArrow.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    View containerView = findViewById(R.id.email_promo_container);
                    // Only GONE counts as collapsed. An INVISIBLE container is treated as open and
                    // is set to GONE.
                    boolean expand = containerView.getVisibility() == View.GONE;
                    containerView.setVisibility(expand ? View.VISIBLE : View.GONE);

                    // Rotates from 0 to 180 degrees when expanding and from 180 to 0 when
                    // collapsing, over 200 ms.
                    ObjectAnimator anim = ObjectAnimator.ofFloat(communicationArrow, "rotation",
                            expand ? 0f : 180f, expand ? 180f : 0f);
                    anim.setDuration(200L);
                    anim.start();
                }
            });
        }

        communicationBox = (CheckBox) findViewById(R.id.user_email_communication);
        if (communicationBox != null) {
            // Setting both children fires their own listeners, which mark them touched and run
            // syncCommunicationCheck.
            communicationBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    promoBox.setChecked(isChecked);
                    newsDigestBox.setChecked(isChecked);
                }
            });

            // Installed only when communicationBox exists, so without it the touched flags stay
            // false.
            promoBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    promoTouched = true;
                    syncCommunicationCheck(CreateAccountView.this);
                }
            });

            newsDigestBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    newsDigestTouched = true;
                    syncCommunicationCheck(CreateAccountView.this);
                }
            });
        }

        if (bHideFields) {
            findViewById(R.id.new_user_header).setVisibility(View.GONE);
            findViewById(R.id.user_email).setVisibility(View.GONE);
            findViewById(R.id.user_pwd).setVisibility(View.GONE);
            findViewById(R.id.create_account_process_button).setVisibility(View.GONE);
            findViewById(R.id.user_agree_text).setVisibility(View.GONE);

            // Handles two layout variants. If main_frame_view exists, only its padding is removed.
            // Otherwise the parent box and arrow are hidden, the promo container is forced visible
            // so both children show directly, and main_frame loses its padding. main_frame must
            // then exist.
            View mainFrameView = findViewById(R.id.main_frame_view);
            if (mainFrameView != null) {
               mainFrameView.setPadding(0,0,0,0);
            } else {
                findViewById(R.id.user_email_communication).setVisibility(View.GONE);
                findViewById(R.id.user_email_communication_arrow).setVisibility(View.GONE);
                findViewById(R.id.email_promo_container).setVisibility(View.VISIBLE);

                View mainFrame = findViewById(R.id.main_frame);
                mainFrame.setPadding(0,0,0,0);
            }
        }

        Service s = AppContainer.getInstance().getSyncManager().getDefaultService();
        // Country defaults apply only when the fields are shown and a default service exists.
        if (!bHideFields && s != null) {
            SubscriptionState subscription = s.subscription;
            String country = "";
            // If the country is unknown, the profile is fetched asynchronously and handled by
            // AccountResponseHandler for this view. Meanwhile applyCountryDefaults("") runs at
            // once and changes nothing.
            if (subscription == null || subscription.country == null) {
                disposables.add(
                    AppUtils.fetchUserProfile(s)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new AccountResponseHandler(this))
                );
            }
            else {
                // subscription is non-null on this branch, so the country field is always the one
                // used.
                country = subscription != null ? subscription.country: "";
            }
            applyCountryDefaults(country);
        }
    }

    public int getContentHeight() {
        // Returns 0 before the first layout pass. It needs main_frame_view in the inflated layout.
        return findViewById(R.id.main_frame_view).getHeight();
    }

    public String getUserFullName() {
        String firstName = ViewStateUtils.getFieldText(this, R.id.user_first_name);
        // Only the last name is trimmed. For example, "Ann " and " Lee " give "Ann  Lee" with two
        // spaces, and an empty last name leaves a trailing space.
        String lastName = ViewStateUtils.getFieldText(this, R.id.user_last_name).trim();
        return String.format("%s %s", firstName, lastName);
    }

    public String getViewTitle() {
        return getContext().getString(R.string.account_name);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // clear disposes the current subscriptions but keeps the container usable if the view is
        // attached again.
        disposables.clear();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Has no methods. The click handlers cast it to CreateAccountListener to reach the controller.
     */
    public interface Listener {

    }
}
