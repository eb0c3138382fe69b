/*
 * Screen for entering or updating credit-card billing details and sending them as an
 * update-credit-card request. onCreateView connects the view model's progress, error and result
 * streams. It reads the billing data, service, promo subscription and trial flag from the
 * arguments, loads the registration field table and binds BillingInfoView. The done button calls
 * submitBilling, which validates the form, copies field values into registrationFields, builds an
 * XML body from them and sends it on an I/O thread. The view model then drives the progress
 * dialog, the error alert and the final result through the observers registered here.
 */
package app.account.subscription;

import android.app.Activity;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.accounts.fields.FieldValueReader;
import app.accounts.views.FormHelper;
import app.analytics2.EventTracker;
import app.controller.BaseController;
import app.controller.PositionSelectionListener;
import app.di.AppContainer;
import app.di.component.AppComponent;
import app.di.component.AppComponentImpl;
import app.net.activation.DqActivation;
import app.net.activation.DqRequest;
import j.a.a.a.config.PushRequestClient;
import app.purchase.xml.DqRequestConfig;
import app.registration.FieldMaskMap;
import app.registration.RegistrationConfig;
import app.registration.RegistrationFieldData;
import app.registration.RegistrationFieldList;
import app.registration.modules.CreditUpdateMapper;
import app.registration.modules.UserProfileRepository;
import app.subscription.bundle.PaymentErrorConsumer;
import app.subscription.bundle.BillingInfoViewModel;
import app.subscription.bundle.PaymentErrorHandler;
import app.util.ValueUtils;
import app.view.ViewStateUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.BillingInfoView;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import io.reactivex.schedulers.Schedulers;

public class BillingInfoFragment extends BaseController implements PositionSelectionListener {
    /**
     * Form helper used both to show errors on single fields and to validate the whole form; a new
     * one is created in each onCreateView.
     */
    public FormHelper analyser;
    public EventTracker analytics;
    public BillingInfoUiData billingData;
    public BillingInfoView billingInfoView;
    /**
     * Read from the navigate_to_trial_dialog argument, default false; when true, the request body
     * gets an is-for-trial element.
     */
    public boolean navigateToTrial;
    public Subscription promoSubscription;
    /**
     * Field readers keyed by view id, filled from the base registration config in onCreateView.
     * submitBilling writes typed values into this table and builds the request from it, so it must
     * be loaded before the done button is used.
     */
    public SparseArray<FieldValueReader> registrationFields;
    public Service service;
    public Toolbar toolbar;
    public BillingInfoViewModel viewModel;
    public ViewModelProvider.Factory viewModelFactory;

    /**
     * The tracker is taken from the app container at construction, so it exists before any view is
     * created.
     */
    public BillingInfoFragment(Bundle bundle) {
        super(bundle);
        this.analytics = AppContainer.getInstance().preferencesStore;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // The view model comes from the app component's factory and is held in this controller's
        // view model store.
        AppComponent appComponent = AppComponent.Singletons.component;
        this.viewModelFactory = ((AppComponentImpl) appComponent).viewModelProvider.get();
        ViewModelStore viewModelStore = getViewModelStore();
        ViewModelProvider.Factory factory = this.viewModelFactory;
        this.viewModel = new ViewModelProvider(viewModelStore, factory).get(BillingInfoViewModel.class);
        // Each observer is tied to the view lifecycle owner, so it only gets updates while the
        // view is alive.
        this.viewModel.progressData.observe(getViewLifecycleOwner(), new ProgressObserver(this));
        this.viewModel.errorData.observe(getViewLifecycleOwner(), this::showErrorAlertDialog);
        this.viewModel.resultData.observe(getViewLifecycleOwner(), new BillingResultObserver(this));
        View inflate = layoutInflater.inflate(R.layout.billing_info, viewGroup, false);
        this.registrationFields = new SparseArray<>();
        this.analyser = new FormHelper();
        this.toolbar = (Toolbar) inflate.findViewById(R.id.toolbar);
        TextView textView = (TextView) this.toolbar.findViewById(R.id.dialog_confirm);
        if (textView != null) {
            textView.setText(R.string.abc_action_mode_done);
            textView.setOnClickListener(new BillingDoneListener(this));
        }
        ((TextView) inflate.findViewById(R.id.dialog_title)).setText(R.string.billing_information);
        ImageView imageView = (ImageView) this.toolbar.findViewById(R.id.dialog_close);
        if (imageView != null) {
            imageView.setOnClickListener(new CloseClickListener(this));
        }
        // Arguments are read again on each view creation; a missing parcelable gives null, and the
        // trial flag falls back to false.
        this.billingData = (BillingInfoUiData) getArgs().getParcelable("billing_info");
        this.service = (Service) getArgs().getParcelable("extra_service");
        this.promoSubscription = (Subscription) getArgs().getParcelable("promo_subscription");
        ViewStateUtils.loadExtraFields(this.registrationFields, R.raw.registration_config_base);
        this.navigateToTrial = getArgs().getBoolean("navigate_to_trial_dialog", false);
        this.billingInfoView = (BillingInfoView) inflate.findViewById(R.id.billing_info_view);
        // The listener passed last lets BillingInfoView call back into this fragment.
        this.billingInfoView.bindData(getActivity(), this.analyser, this.billingData, this.promoSubscription, this.navigateToTrial, new BillingInfoListener(this));
        analytics.logSignIn();
        return inflate;
    }

    @Override
    public void onPositionSelected(int i, Point point) {
        View view2 = getView();
        if (view2 != null) {
            point.y = ((ViewGroup) view2.findViewById(R.id.billing_data)).getChildAt(0).getHeight() + this.toolbar.getHeight();
            point.x = view2.getResources().getDimensionPixelOffset(R.dimen.dialog_width);
        }
    }

    /**
     * Runs on the done click and sends nothing unless validation passes. On success it shows the
     * progress dialog at once and subscribes the request on an I/O thread.
     */
    public final void submitBilling() {
        BillingInfoView billingInfoView = this.billingInfoView;
        Activity activity = getActivity();
        SparseArray<FieldValueReader> sparseArray = this.registrationFields;
        FormHelper formHelper = this.analyser;
        String cardNumber = ViewStateUtils.getFieldText(billingInfoView.billingDataView, R.id.payment_credit_card_number);
        SimpleDateFormat simpleDateFormat = ValueUtils.dateFormat;
        boolean valid;
        if (!TextUtils.isEmpty(cardNumber)) {
            // Dashes are removed before matching, so 4111-1111-1111-1111 becomes 4111111111111111:
            // sixteen characters, which fits the Visa pattern of a 4, then twelve more, then an
            // optional three.
            String digits = cardNumber.replace("-", "");
            Objects.requireNonNull(formHelper);
            // Detect the card brand from the number
            String cardType;
            // Patterns are tried in order and the first match wins. '#' and '*' count as digits
            // wherever a pattern allows them, so a masked number such as 4111********1111 still
            // matches Visa.
            if (Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", digits)) {
                cardType = "Visa";
            } else if (Pattern.matches("^5[1-5][0-9#*]{14}$", digits)) {
                cardType = "MasterCard";
            } else if (Pattern.matches("^3[47][0-9#*]{13}$", digits)) {
                cardType = "Amex";
            } else if (Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", digits)) {
                cardType = "Diners Club";
            } else if (Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", digits)) {
                cardType = "Discover";
            } else if (Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", digits)) {
                cardType = "JCB";
            } else {
                cardType = null;
            }
            // An unrecognised number fails at once with an error on the card field, and the rest
            // of the form is not validated on that pass.
            if (cardType == null) {
                formHelper.showFieldError(((LabeledEditTextLayout) billingInfoView.findViewById(R.id.payment_credit_card_number)).getTextView(),
                        activity.getString(R.string.error_credit_card_number_not_match));
                valid = false;
            } else {
                // The detected brand is stored in the card-type field before validation, so it
                // goes into the request like any other field.
                sparseArray.get(R.id.payment_credit_card_type).value = cardType;
                valid = formHelper.validateForm(activity, billingInfoView.billingDataView, RegistrationConfig.paymentFieldIds, sparseArray);
            }
        } else {
            // With an empty card number there is no brand check; whole-form validation alone
            // decides.
            valid = formHelper.validateForm(activity, billingInfoView.billingDataView, RegistrationConfig.paymentFieldIds, sparseArray);
        }
        if (valid) {
            showProgressDialog(null);
            BillingInfoView billingInfoView2 = this.billingInfoView;
            SparseArray<FieldValueReader> sparseArray2 = this.registrationFields;
            // Field texts are copied into registrationFields only after validation. Country and
            // the expiry year and month are read through their own readers rather than as plain
            // text.
            ViewStateUtils.fillFieldText(sparseArray2, billingInfoView2.billingDataView, R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv, R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.payment_credit_card_zip);
            sparseArray2.get(R.id.user_credit_card_country).readValue(billingInfoView2.billingDataView);
            sparseArray2.get(R.id.payment_credit_card_expire_year).readValue(billingInfoView2.billingDataView);
            sparseArray2.get(R.id.payment_credit_card_expire_month).readValue(billingInfoView2.billingDataView);
            BillingInfoViewModel billingInfoViewModel = this.viewModel;
            Service service = this.service;
            boolean forTrial = this.navigateToTrial;
            SparseArray<FieldValueReader> sparseArray3 = this.registrationFields;
            BillingInfoUiData billingInfoUiData = this.billingData;
            Objects.requireNonNull(billingInfoViewModel);
            UserProfileRepository userProfileRepository = billingInfoViewModel.userProfileRepository;
            FieldMaskMap fieldMaskMap = new FieldMaskMap();
            // Only fields with a non-empty value go into the map. Each is keyed by layout id and
            // holds its XML tag name and value, so an empty field produces no element.
            for (int i = 0; i < sparseArray3.size(); i++) {
                RegistrationFieldData registrationFieldData = sparseArray3.valueAt(i);
                String value = registrationFieldData.value;
                SimpleDateFormat dateFormat = ValueUtils.dateFormat;
                if (!TextUtils.isEmpty(value)) {
                    fieldMaskMap.fields.put(registrationFieldData.layoutId, new Pair<>(registrationFieldData.xmlId, registrationFieldData.value));
                }
            }
            Objects.requireNonNull(userProfileRepository);
            DqRequestConfig dqRequestConfig = userProfileRepository.getDqDataSource();
            Objects.requireNonNull(dqRequestConfig);
            // The body opens with the device user name, the carrier, the client number and the
            // service's activation number. The two text values are HTML-encoded; the two numbers
            // are written as they are.
            StringBuilder sb = new StringBuilder();
            DqRequestConfig.Companion companion = DqRequestConfig.Companion;
            String htmlEncode = TextUtils.htmlEncode(dqRequestConfig.getGeneralInfo().deviceUserName);
            sb.append(companion.wrapInTag("device-username", htmlEncode));
            String htmlEncode2 = TextUtils.htmlEncode(dqRequestConfig.getGeneralInfo().networkOperatorName);
            sb.append(companion.wrapInTag("carrier-id", htmlEncode2));
            sb.append(companion.wrapInTag("client-number", String.valueOf(dqRequestConfig.getGeneralInfo().clientNumber)));
            sb.append(companion.wrapInTag("activation-number", String.valueOf(service.activationNumber)));
            // Stops at the first field id found among the country codes; it checks only that such
            // a field is present, not what it holds.
            Iterator<Integer> iterator = fieldMaskMap.fields.keySet().iterator();
            boolean hasCountryField = false;
            while (iterator.hasNext()) {
                int key = iterator.next().intValue();
                if (RegistrationConfig.countryCodes.contains(key)) {
                    hasCountryField = true;
                    break;
                }
            }
            ArrayList list;
            // This branch needs all three conditions: a country field is present, and FieldMaskMap
            // reports both the CVV and the card number as masked.
            if (hasCountryField && fieldMaskMap.isMasked(R.id.payment_credit_cvv) && fieldMaskMap.isMasked(R.id.payment_credit_card_number)) {
                // Card number and CVV are left masked: send only the address fields
                list = new RegistrationFieldList(fieldMaskMap);
                // Address values are added in the order of addressFieldIds; ids with no value are
                // skipped.
                for (int fieldId : RegistrationConfig.addressFieldIds) {
                    Pair<String, String> pair = fieldMaskMap.fields.get(fieldId);
                    if (pair != null) {
                        list.add(pair);
                    }
                }
            } else {
                // Otherwise every non-empty field is sent. A masked card number has its run of
                // eight asterisks replaced, so 4111********1111 is sent as 4111-####-####-1111.
                if (fieldMaskMap.isMasked(R.id.payment_credit_card_number)) {
                    Pair pair = fieldMaskMap.fields.get(R.id.payment_credit_card_number);
                    Map map = fieldMaskMap.fields;
                    Integer numberId = R.id.payment_credit_card_number;
                    String first = (String) pair.first;
                    String masked = ((String) pair.second).replace("********", "-####-####-");
                    map.put(numberId, new Pair<>(first, masked));
                }
                Collection collection = fieldMaskMap.fields.values();
                list = new ArrayList<>(collection);
            }
            // Each pair becomes one element named by its tag, with the value HTML-encoded: a value
            // A&B is written as A&amp;B. The tag name itself is not encoded.
            for (Pair pair : (ArrayList<Pair>) list) {
                String tag = (String) pair.first;
                String content = (String) pair.second;
                sb.append("<" + tag + ">" + TextUtils.htmlEncode(content) + "</" + tag + ">");
            }
            if (forTrial) {
                sb.append("<is-for-trial>1</is-for-trial>");
            }
            DqActivation model = service.toModel();
            String sb2 = sb.toString();
            // The whole body is wrapped in an authentication element and sent as an
            // update-credit-card action for the service's model.
            DqRequest dqRequest = new DqRequest(model, "update-credit-card", '<' + "authentication" + '>' + sb2 + '<' + '/' + "authentication" + '>', false, false, 16);
            // The response passes through CreditUpdateMapper, built on the profile repository,
            // before it reaches the subscribers.
            io.reactivex.Single request = PushRequestClient.sendRequestAsync(dqRequestConfig.getRequestHelper(), dqRequest, null, 0L, 6).map(new CreditUpdateMapper(userProfileRepository));
            // The request runs on the scheduler from Schedulers.io(); success and failure go to the
            // view model, which drives progress, error and result.
            io.reactivex.disposables.Disposable disposable = request.subscribeOn(Schedulers.io()).subscribe(new PaymentErrorHandler<>(billingInfoViewModel, sparseArray3, billingInfoUiData), new PaymentErrorConsumer<>(billingInfoViewModel));
            // The disposable is kept with the view model's other disposables, not on the fragment.
            billingInfoViewModel.disposables.add(disposable);
        }
    }
}
