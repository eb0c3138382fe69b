/*
 * Turns the current state of one registration or payment widget into the string kept in value,
 * choosing the conversion by widget class and, for pickers, by layoutId. Text fields give their
 * text, and country pickers give the name and the upper-cased code joined by a semicolon.
 * Expiry-month pickers give the 1-based month number, check boxes give "1" or "0", radio groups
 * give the checked button's tag and date pickers give year-month-day. readValue needs the layout
 * that holds the bound widget, read after the user has edited it.
 */
package app.accounts.fields;

import android.view.View;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner;

import app.catalog2.Country;
import app.registration.RegistrationFieldData;

import org.w3c.dom.Element;

/**
 * Reads the current state of the widget bound to layoutId and stores it as a string in
 * value, so a later submit sends what the user entered.
 */
public class FieldValueReader extends RegistrationFieldData {
    public FieldValueReader(Element itemset) {
        super(itemset);
    }

    public void readValue(View layout) {
        String value = null;
        // If no view has layoutId, or the view is of another class, no branch matches and value
        // ends up null.
        final View view = layout.findViewById(layoutId);
        if (view instanceof EditText) {
            // The confirm-password field stores null, so only the primary password text reaches
            // value.
            if (layoutId == R.id.user_confrim_pwd)
                value = null;
            else value = ((EditText) view).getText().toString();
        } else if (view instanceof Spinner) {
            if (layoutId == R.id.user_credit_card_country || layoutId == R.id.payment_credit_card_country) {
                final Country c = ((Country) ((Spinner) view).getSelectedItem());
                // A Country with code "fr" yields its name followed by ";FR".
                value = c.name + ";" + c.code.toUpperCase();
            } else if (layoutId == R.id.payment_credit_card_expire_month) {
                // The months "01".."12" sit at positions 0..11 (see
                // FormHelper.populateDateSpinners), and an ArrayAdapter item id equals its
                // position, so "03" at position 2 gives "3".
                value = String.valueOf((int) ((Spinner) view).getSelectedItemId() + 1);
            } else value = ((Spinner) view).getSelectedItem().toString();
        } else if (view instanceof EditTextSpinner) {
            if (layoutId == R.id.user_credit_card_country || layoutId == R.id.payment_credit_card_country) {
                final Country c = ((Country) ((EditTextSpinner) view).getSelectedItem());
                value = c.name + ";" + c.code.toUpperCase();
            } else if (layoutId == R.id.payment_credit_card_expire_month) {
                value = String.valueOf(((EditTextSpinner) view).getSelectedItemPosition()+1);
            } else value = ((EditTextSpinner) view).getSelectedItem().toString();
        } else if (view instanceof CheckBox) {
            value = ((CheckBox) view).isChecked() ? "1" : "0";
        } else if (view instanceof RadioGroup) {
            int selectedRadioButtonId = ((RadioGroup) view).getCheckedRadioButtonId();
            // Each radio button in the group must carry a String tag, since that tag is what gets
            // stored.
            value = (String) layout.findViewById(selectedRadioButtonId).getTag();
        } else if (view instanceof DatePicker) {
            final DatePicker p = ((DatePicker) view);
            // getMonth is 0-based, hence +1; parts are not zero-padded, so year Y, month index 0,
            // day 5 gives "Y-1-5".
            value = (String.format("%s-%s-%s", p.getYear(), p.getMonth() + 1, p.getDayOfMonth()));
        }

        // Assigned on every call, so a call that matches no widget clears an earlier value.
        this.value = value;
    }

}
