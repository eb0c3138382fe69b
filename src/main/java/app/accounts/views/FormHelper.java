/*
 * Fills the card-expiry and country pickers and validates form fields against their
 * FieldValueReader definitions, writing errors onto the widgets. Each picker may be either a
 * Spinner or an EditTextSpinner, and both cases are handled. validateForm keeps going after a
 * failure, so every failing field shows its error, and returns false if any check failed. The
 * expiry month list built here is 0-based by position, which validateForm and FieldValueReader
 * both rely on.
 */
package app.accounts.views;

import android.app.Activity;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewParent;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import app.accounts.fields.FieldValueReader;
import app.catalog2.Country;
import app.di.AppContainer;
import app.registration.RegistrationConfig;
import app.registration.RegistrationFieldData;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.regex.Pattern;

public class FormHelper {

    /**
     * selectedMonth is 1-based; selectedYear only preselects when it lies in the offered range,
     * otherwise the first year (the current one) is selected.
     */
    public void populateDateSpinners(Activity activity, View layout, int selectedYear, int selectedMonth) {
        //years
        final ArrayList<Integer> allYears = new ArrayList<>();
        int posSeledctedYear = 0, selectedPosition = 0;
        final int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        // Offers 30 years starting with the current one; with current year Y and selectedYear Y+3,
        // posSeledctedYear becomes 3.
        for (int y = thisYear; y < thisYear + 30; y++) {
            allYears.add(y);
            if (y == selectedYear) {
                posSeledctedYear = selectedPosition;
            }
            selectedPosition++;
        }
        //months
        final ArrayList<String> allMonths = new ArrayList<>();
        for (int m = 1; m < 13; m++) {
            // Two-digit labels "01".."12", so month m sits at position m-1.
            allMonths.add(String.format("%02d", m));
        }

        View v = layout.findViewById(R.id.payment_credit_card_expire_year);
        if (v instanceof Spinner) {
            final Spinner cardExpireYear = (Spinner) v;
            ArrayAdapter<Integer> adapterDateSpan = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, allYears);
            adapterDateSpan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cardExpireYear.setAdapter(adapterDateSpan);
            cardExpireYear.setSelection(posSeledctedYear);
        } else {
            // The layout must hold this view as either a Spinner or an EditTextSpinner; anything
            // else lands in this cast.
            final EditTextSpinner cardExpireYear = (EditTextSpinner) v;
            cardExpireYear.setItems(allYears);
            cardExpireYear.setSelection(posSeledctedYear);
        }

        v = layout.findViewById(R.id.payment_credit_card_expire_month);
        if (v instanceof Spinner) {
            final Spinner cardExpireMonth = (Spinner) v;
            ArrayAdapter<String> adapterDateSpan = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, allMonths);
            adapterDateSpan.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            cardExpireMonth.setAdapter(adapterDateSpan);
            // selectedMonth 3 selects position 2, the "03" entry.
            cardExpireMonth.setSelection(selectedMonth - 1);
        } else {
            final EditTextSpinner cardExpireMonth = (EditTextSpinner) v;
            cardExpireMonth.setItems(allMonths);
            cardExpireMonth.setSelection(selectedMonth - 1);
        }
    }

    /**
     * Fills the country picker with the registration countries (shown by name), in the order of
     * RegistrationConfig.loadCountries(), so a position there selects the same country here; the
     * field's reader takes the picked Country.
     */
    public void fillRegistrationCountryContainer(Activity activity, View layout) {
        // Copied into a fresh list, so the adapter works on its own list.
        final ArrayList<Country> names = new ArrayList<>(RegistrationConfig.loadCountries());
        View v = layout.findViewById(R.id.user_credit_card_country);
        if (v instanceof Spinner) {
            ArrayAdapter<Country> adapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item, names);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            ((Spinner) v).setAdapter(adapter);
        } else {
            // the field shows the country its reader sends until another is picked
            ((EditTextSpinner) v).setItems(names);
            ((EditTextSpinner) v).setSelection(0);
        }
    }

    public void showFieldError(EditText editText, String errorMessage) {
        final ViewParent parent = editText.getParent();
        // Three places can show the error: a TextInputLayout parent, a LabeledEditTextLayout
        // grandparent, or the EditText itself. Callers pass null to clear an earlier error.
        if (parent instanceof TextInputLayout) {
            ((TextInputLayout) editText.getParent()).setErrorEnabled(true);
            ((TextInputLayout) editText.getParent()).setError(errorMessage);
        } else if (parent.getParent() != null && parent.getParent() instanceof LabeledEditTextLayout) {
            ((LabeledEditTextLayout) parent.getParent()).setError(errorMessage);
        } else {
            editText.setError(errorMessage);
        }
    }

    /**
     * Checks only ids from layoutIds that exist in layout and have an entry in fields, in
     * layoutIds order. Cross-field checks depend on that order: the password match runs only once
     * both password views have been seen, and the card-number check needs the card-type id to come
     * before the card-number id, otherwise ccType is still null and the check is skipped.
     */
    public boolean validateForm(Activity activity, View layout, int[] layoutIds, SparseArray<FieldValueReader> fields) {
        boolean fieldResult = true;
        EditText txtPassword = null, txtPasswordConfirm = null, txtEmail = null;
        String ccType = null;

        ArrayList<View> views = new ArrayList<>();
        for (int id : layoutIds) {
            View field = layout.findViewById(id);
            if (field != null)
                views.add(field);
        }


        for (View view : views) {
            View field = view;
            int id = view.getId();
            final RegistrationFieldData data = fields.get(id);

            if (data != null) {
                // These branches only capture widgets and the card type; the checks that use them
                // run further down.
                if (id == R.id.user_pwd) {
                    txtPassword = layout.findViewById(R.id.user_pwd);
                } else if (id == R.id.user_confrim_pwd) {
                    txtPasswordConfirm = layout.findViewById(R.id.user_confrim_pwd);
                } else if (id == R.id.user_email) {
                    txtEmail = layout.findViewById(R.id.user_email);
                } else if (id == R.id.payment_credit_card_type) {
                    // The card-type view must be a Spinner holding String items.
                    ccType = (String) ((Spinner) layout.findViewById(R.id.payment_credit_card_type)).getSelectedItem();
                } else if (id == R.id.payment_credit_card_expire_month) {
                    int eYear;
                    int eMonth;
                    final View yearView = layout.findViewById(R.id.payment_credit_card_expire_year);
                    if (yearView instanceof Spinner) {
                        // Parses the selected year back from the Integer items put there by
                        // populateDateSpinners.
                        eYear = Integer.parseInt(((Spinner) yearView).getSelectedItem().toString());
                    } else {
                        eYear = Integer.parseInt(((EditTextSpinner) yearView).getSelectedItem().toString());
                    }
                    final View monthView = layout.findViewById(R.id.payment_credit_card_expire_month);
                    if (monthView instanceof Spinner) {
                        // Position-based month, 0..11, matching Calendar.MONTH.
                        eMonth = (int) ((Spinner) monthView).getSelectedItemId();
                    } else {
                        eMonth = ((EditTextSpinner) monthView).getSelectedItemPosition();
                    }

                    final Calendar currentTime = Calendar.getInstance();
                    // Expiry errors go to a dedicated label if the layout has one, otherwise to an
                    // alert dialog.
                    field = layout.findViewById(R.id.invalid_expiration_date_error_label);
                    // && binds tighter than ||, so this means "earlier year, or same year and
                    // earlier month". With a current Calendar.MONTH of 4 in the current year,
                    // picking "04" (position 3) fails and "05" (position 4) passes.
                    if (currentTime.get(Calendar.YEAR) > eYear ||
                            currentTime.get(Calendar.YEAR) == eYear && currentTime.get(Calendar.MONTH) > eMonth) {
                        fieldResult = false;
                        if (field != null)
                            ((TextView) field).setText(R.string.error_expiration_date);
                        else
                            AppContainer.getInstance().getUserProfile().createAlertDialog(activity, AppContainer.getInstance().appContext.getString(R.string.error_dialog_title), AppContainer.getInstance().appContext.getString(R.string.error_expiration_date)).show();
                    } else {
                        if (field != null)
                            ((TextView) field).setText(null);
                    }
                }


                // A zero errorCode falls back to the generic empty-field message.
                int error = data.errorCode;
                if (data.required) {
                    //Check that a visible required field is not empty
                    field = layout.findViewById(id);
                    // A required field must be an EditText or a LabeledEditTextLayout; other views
                    // fail this cast.
                    final EditText textView = (field instanceof EditText) ? (EditText) field : ((LabeledEditTextLayout) field).getTextView();
                    boolean valid = true;
                    final String value = textView.getText().toString();
                    // Hidden required fields are never flagged as empty, and any earlier error on
                    // them is cleared.
                    if (textView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(value)) {
                        // Every failing check requests focus, so the last failing one keeps it.
                        textView.requestFocus();
                        if (error == 0)
                            error = R.string.error_empty_required;

                        showFieldError(textView, activity.getString(error));
                        valid = false;
                    } else
                        showFieldError(textView, null);
                    if (!valid)
                        fieldResult = false;
                }
                //e-mail
                if (txtEmail != null && !Pattern.matches("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+", txtEmail.getText().toString())) {
                    txtEmail.requestFocus();
                    showFieldError(txtEmail, activity.getString(R.string.error_invalid_email));
                    fieldResult = false;
                } else if (txtEmail != null) {
                    showFieldError(txtEmail, null);
                }
                //password and confirm password
                if (txtPassword != null && txtPasswordConfirm != null) {
                    boolean valid = true;
                    // Case-sensitive exact comparison of the two texts.
                    if (!txtPassword.getText().toString().equals(txtPasswordConfirm.getText().toString())) {
                        txtPasswordConfirm.requestFocus();
                        showFieldError(txtPasswordConfirm, activity.getString(R.string.error_passwords_not_match));
                        valid = false;
                    } else
                        showFieldError(txtPasswordConfirm, null);
                    if (!valid)
                        fieldResult = false;
                }
                //check credit cards based on type
                if (id == R.id.payment_credit_card_number && ccType != null) {
                    final EditText ccNumber = (EditText) layout.findViewById(R.id.payment_credit_card_number);
                    final String ccNum = ccNumber.getText().toString();
                    boolean correctNumber = true;
                    // ccType is matched against display strings; any other type leaves
                    // correctNumber true. The patterns accept # or * in place of digits in the
                    // body of the number.
                    if ("Visa".equals(ccType)) {
                        // "4" plus 12 characters gives 13, or 16 with three more digits; a
                        // 14-character number fails.
                        correctNumber = Pattern.matches("^4[0-9#*]{12}(?:[0-9]{3})?$", ccNum);
                    } else if ("MasterCard".equals(ccType)) {
                        // MasterCard needs 16 characters starting 51 to 55.
                        correctNumber = Pattern.matches("^5[1-5][0-9#*]{14}$", ccNum);
                    } else if ("Amex".equals(ccType)) {
                        // Amex needs 15 characters starting 34 or 37.
                        correctNumber = Pattern.matches("^3[47][0-9#*]{13}$", ccNum);
                    } else if ("Diners Club".equals(ccType)) {
                        correctNumber = Pattern.matches("^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$", ccNum);
                    } else if ("Discover".equals(ccType)) {
                        correctNumber = Pattern.matches("^6(?:011|5[0-9]{2})[0-9#*]{12}$", ccNum);
                    } else if ("JCB".equals(ccType)) {
                        correctNumber = Pattern.matches("^(?:2131|1800|35\\d{3})[0-9#*]{11}$", ccNum);
                    }

                    if (!correctNumber) {
                        layout.findViewById(R.id.payment_credit_card_number).requestFocus();
                        showFieldError(ccNumber, activity.getString(R.string.error_credit_card_number_not_match));
                        fieldResult = false;
                    } else
                        showFieldError(ccNumber, null);
                }
            }
        }

        return fieldResult;
    }
}
