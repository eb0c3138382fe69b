/*
 * Inflates a billing form of labeled text fields and dropdown spinners, and bindData then fills it
 * from a BillingInfoUiData map keyed by view ids, masking a stored card number and CVV. bindData
 * also chains keyboard actions between fields, animates the country and expiry labels on focus,
 * and wires the process button to the caller's listener. When a stored card is shown, focus
 * listeners on the card number and CVV stay attached until the holder name is edited or an expiry
 * month or year is picked. Any of those detaches the whole set through resetFocusListeners. init
 * runs from every constructor and must precede bindData, which reads billingDataView.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;
import com.evsanor.pressreader.android.registration.Subscription;

import app.account.subscription.BillingInfoListener;
import app.accounts.views.FormHelper;
import app.catalog2.Country;
import app.di.AppContainer;
import app.payment.billing.BillingInfoClearer;
import app.payment.billing.BillingInfoFocusListener;
import app.payment.billing.TextColorAnimator;
import app.registration.RegistrationConfig;
import app.util.ValueUtils;
import app.view.AttrIds;

import java.util.List;

public class BillingInfoView extends LinearLayout {
	/**
	 * Assigned only by bindData when the incoming data held a card number, and resetFocusListeners
	 * dereferences cardNumberLayout and cvvLayout, so it relies on that having happened.
	 */
	public LabeledEditTextLayout cardNumberLayout;
	public LabeledEditTextLayout cvvLayout;
	public TextView cardNumberText;
	public TextView cvvText;
	public View billingDataView;

	/**
	 * Holds the data from the last bindData call after masking, or null, and setTextValue reads
	 * from it.
	 */
	public BillingInfoUiData uiData;

	public interface Callback {

	}

	public BillingInfoView(Context context) {
		super(context);

		init(context, null);
	}

	public BillingInfoView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public BillingInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		init(context, attrs);
	}

	/**
	 * Reads the hide-buttons flag from index 0 of the view's styleable, with false when no
	 * attributes are given, inflates the layout into this view and caches billingDataView. Hiding
	 * removes the main frame's padding and the process button.
	 */
	public final void init(Context context, AttributeSet attrs) {
		boolean hideButtons = false;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BillingInfoView);
            hideButtons = a.getBoolean(0, false);
            a.recycle();
        }

		Object inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		((LayoutInflater) inflater).inflate(R.layout.billing_info_view, this);

		billingDataView = findViewById(R.id.billing_data);
		
        if (hideButtons) {
            View view = this.findViewById(R.id.main_frame);
            if(view != null)
            	view.setPadding(0, 0, 0, 0);
            findViewById(R.id.billing_info_process_button).setVisibility(GONE);
        }

		// on Huawei builds the country label reads "Country/Region"
		final TextView countryLabel = ((TextView)findViewById(R.id.user_credit_card_country_label));
		AppContainer.getInstance().timeProvider.setupHuaweiCountryTextView(countryLabel);
		// Runs from every constructor, so each new instance records one page view.
		AppContainer.getInstance().preferencesStore.trackPageView("/pressreader/payment/billing_info");
	}

	public String getViewTitle() {
		return getContext().getString(R.string.billing_information);
	}

	/**
	 * Returns 0 if called before the main frame has been laid out.
	 */
	public int getContentHeight() {
		return this.findViewById(R.id.main_frame).getHeight();
	}

	/**
	 * Mutates data.values in place before keeping the map as uiData. askForCVV drops any stored
	 * CVV so that field starts empty, and a non-null sub fills and shows the explanation text.
	 */
	public void bindData(Activity activity, FormHelper formHelper, BillingInfoUiData data, Subscription sub,
                         boolean askForCVV, final Callback listener) {

		// Stays null when data is null or has no card number, and in that case the stored-card
		// focus handling below is skipped.
		String detailCardNumber = null;
		if (data != null) {
			detailCardNumber = data.values.get(R.id.payment_credit_card_number);

			// Numbers of 16 or more characters keep only the first four and last four, e.g.
			// 4111222233334444 becomes 4111********4444, and shorter numbers are shown as stored.
			// The CVV is masked only in this branch.
			if (detailCardNumber != null && detailCardNumber.length() >= 16) {
				data.values.put(
						R.id.payment_credit_card_number, 
						detailCardNumber.substring(0, 4) +
						"********" + 
						detailCardNumber.substring(detailCardNumber.length() - 4, detailCardNumber.length())
				);

	            data.values.put(R.id.payment_credit_cvv, "***");
			}

            // Runs after masking, so when a CVV is requested the field is left empty even if a
            // masked value was just stored.
            if (askForCVV) {
                data.values.remove(R.id.payment_credit_cvv);
            }
		}

		uiData = data;

		// The selection loop below picks an index from RegistrationConfig.loadCountries, so it
		// assumes this container lists countries in that same order.
		formHelper.fillRegistrationCountryContainer(activity, billingDataView);

		if (uiData != null) {
			setTextValue(R.id.payment_credit_card_holder);
			setTextValue(R.id.payment_credit_card_number);
			setTextValue(R.id.payment_credit_cvv);
			setTextValue(R.id.payment_credit_card_street);
			setTextValue(R.id.payment_credit_card_city);
			setTextValue(R.id.payment_credit_card_state);
			setTextValue(R.id.payment_credit_card_zip);

			// A missing or unparseable year or month becomes 0, while with no data at all -1 is
			// passed for both.
			formHelper.populateDateSpinners(activity, billingDataView, 
					ValueUtils.parseIntOr(uiData.values.get(R.id.payment_credit_card_expire_year), 0), 
					ValueUtils.parseIntOr(uiData.values.get(R.id.payment_credit_card_expire_month), 0));

			final String countryCodeOrName = uiData.values.get(R.id.user_credit_card_country);
			String currentValue = countryCodeOrName;

			// A value containing a semicolon keeps only its second part, e.g. "CA;Canada" becomes
			// "Canada". Either way the value is compared with each country's code and name,
			// ignoring case, and the first match wins. No match leaves the spinner's current
			// selection.
			if (!TextUtils.isEmpty(currentValue) && currentValue.contains(";")) {
				String[] strings = currentValue.split(";", -1);
				currentValue = strings[1];
			}

			final List<Country> countries = RegistrationConfig.loadCountries();
			for (int i = 0; i < countries.size(); i++) {
				if (countries.get(i).code.equalsIgnoreCase(currentValue) ||
					countries.get(i).name.equalsIgnoreCase(currentValue)) {
					((EditTextSpinner) billingDataView.findViewById(R.id.user_credit_card_country)).setSelection(i);
                    break;
				}
			}
		} else {
			formHelper.populateDateSpinners(activity, billingDataView, -1, -1);
		}

		// Zip is not in this list, so it gets no editor-action chaining. Each listed layout with a
		// nextFocusDown attribute jumps to the layout that attribute names.
		int[] ids = { R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv, R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state };
		
		for(int i = 0; i < ids.length; i++) {
			final LabeledEditTextLayout layout = (LabeledEditTextLayout)findViewById(ids[i]);
			int nextFocusId = layout.getNextFocusDownId();
			if (nextFocusId != -1) {
				final int f_nextFocusId = nextFocusId;
				
				layout.getTextView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
					
					@Override
					public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
						LabeledEditTextLayout nextLayout = (LabeledEditTextLayout)findViewById(f_nextFocusId);
						nextLayout.getTextView().requestFocus();
						// Returning false leaves the action unconsumed, so default handling still
						// runs after focus moves.
						return false;
					}
				});
				
			}
		}

		// The country and expiry spinners animate their own separate labels, because their focus
		// events come from EditTextSpinner rather than from a LabeledEditTextLayout.
		View.OnFocusChangeListener listener1 = new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				animateLabelColor(BillingInfoView.this, hasFocus, ((TextView)billingDataView.findViewById(R.id.user_credit_card_country_label)));
			}
		};
		billingDataView.findViewById(R.id.user_credit_card_country).setOnFocusChangeListener(listener1);

		final TextView expireDateLabel = ((TextView)billingDataView.findViewById(R.id.payment_credit_card_expire_date_label));

		// One listener serves both month and year, so both drive the shared expiry label.
		View.OnFocusChangeListener monthYearFocusListener = new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				animateLabelColor(BillingInfoView.this, hasFocus, expireDateLabel);

			}
		};

		billingDataView.findViewById(R.id.payment_credit_card_expire_year).setOnFocusChangeListener(monthYearFocusListener);
		billingDataView.findViewById(R.id.payment_credit_card_expire_month).setOnFocusChangeListener(monthYearFocusListener);

		findViewById(R.id.billing_info_process_button).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The listener must be a BillingInfoListener; any other Callback fails the
				// cast.
				if (listener != null)
					((BillingInfoListener)listener).fragment.submitBilling();
			}
		});

		// Only a stored card sets up the listeners below, and they are one-shot: the first holder
		// edit or expiry selection clears them.
		if (detailCardNumber != null) {
			cardNumberLayout = (LabeledEditTextLayout) findViewById(R.id.payment_credit_card_number);
			cvvLayout = (LabeledEditTextLayout) findViewById(R.id.payment_credit_cvv);

			cardNumberText = cardNumberLayout.getTextView();
			cvvText = cvvLayout.getTextView();

			cardNumberLayout.setOnFocusChangeListener(new BillingInfoFocusListener(this));

			// When a CVV is requested the CVV layout gets no BillingInfoFocusListener.
			if (!askForCVV)
				cvvLayout.setOnFocusChangeListener(new BillingInfoFocusListener(this));

			LabeledEditTextLayout holderLayout = (LabeledEditTextLayout) findViewById(R.id.payment_credit_card_holder);
			final TextView holderText = holderLayout.getTextView();
			final EditTextSpinner<?> yearSpinner = (EditTextSpinner<?>) findViewById(R.id.payment_credit_card_expire_year);
			final EditTextSpinner<?> monthSpinner = (EditTextSpinner<?>) findViewById(R.id.payment_credit_card_expire_month);

			final TextWatcher holderWatcher = new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence cs, int arg1, int arg2,
						int arg3) {
					// Detaches itself and both spinner listeners first, so the reset happens once,
					// whichever of the three fires.
					holderText.removeTextChangedListener(this);
					monthSpinner.setOnSelectionListener(null);
					yearSpinner.setOnSelectionListener(null);

					resetFocusListeners(BillingInfoView.this);
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {

				}

				@Override
				public void afterTextChanged(Editable s) {

				}
			};
			holderText.addTextChangedListener(holderWatcher);

			// Selecting a year or month has the same one-shot effect as editing the holder name.
			yearSpinner.setOnSelectionListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					holderText.removeTextChangedListener(holderWatcher);
					monthSpinner.setOnSelectionListener(null);
					yearSpinner.setOnSelectionListener(null);

					resetFocusListeners(BillingInfoView.this);
				}
			});

			monthSpinner.setOnSelectionListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					holderText.removeTextChangedListener(holderWatcher);
					monthSpinner.setOnSelectionListener(null);
					yearSpinner.setOnSelectionListener(null);

					resetFocusListeners(BillingInfoView.this);
				}
			});
		}
		
		// The confirmation template is filled from the subscription, and the explanation view,
		// otherwise left as inflated, is made visible.
		if (sub != null) {
			String explanationText = sub.fillTemplate(getContext().getString(R.string.pressreader_7day_trial_2018_ConfirmationBody));
			
			TextView explanation = (TextView) findViewById(R.id.explanation);
			explanation.setText(explanationText);
			explanation.setVisibility(View.VISIBLE);
		}
	}

    /**
     * Clears the card number and CVV focus listeners, then posts a BillingInfoClearer so it runs
     * after the current event finishes. Requires bindData to have assigned both layouts.
     */
    public static void resetFocusListeners(BillingInfoView view) {
        view.cardNumberLayout.setOnFocusChangeListener(null);
        view.cvvLayout.setOnFocusChangeListener(null);
        view.post(new BillingInfoClearer(view));
    }
	
	/**
	 * Fades textView from white to the main green over 500 ms on focus, and back on blur.
	 * TextColorAnimator receives each frame.
	 */
	public static void animateLabelColor(BillingInfoView view, boolean hasFocus, TextView textView)
	{
		int from_color = view.getResources().getColor(R.color.white);
		int to_color = view.getResources().getColor(R.color.pressreader_main_green);
		ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), hasFocus ? from_color : to_color, hasFocus ? to_color : from_color);
		colorAnimation.addUpdateListener(new TextColorAnimator(view, textView));
		colorAnimation.setDuration(500);
		colorAnimation.start();
	}
	
	/**
	 * The id names both the LabeledEditTextLayout to fill and the key in uiData.values, and uiData
	 * must be non-null.
	 */
	private void setTextValue(int textId) {
		EditText et = (EditText) ((LabeledEditTextLayout)findViewById(textId)).getTextView();
		et.setText(uiData.values.get(textId));
	}
}
