/*
 * Builds the map of registration form fields, keyed by resource id, from a base field set and an
 * app-specific set, then fills each field's value from a profile XML response. Values come first
 * from child elements named by each field's xmlId. Name and email are then overwritten from the
 * account-status attributes, and finally the credit-card country field gets a country code
 * appended.
 */
package app.registration.parse;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;

import app.di.AppContainer;
import app.registration.RegistrationConfig;
import app.registration.RegistrationFieldData;
import app.xml2.XmlNode;

import com.evsanor.elpaisandroid.R;

public final class ConfigParser implements XmlParser<SparseArray<RegistrationFieldData>> {
    @Override
    public SparseArray<RegistrationFieldData> parse(XmlNode xmlNode) {
        SparseArray<RegistrationFieldData> sparseArray = new SparseArray<>();
        RegistrationConfig.loadExtraFields(sparseArray, R.raw.registration_config_base);
        AppContainer serviceLocator = AppContainer.getInstance();
        Context context = serviceLocator.appContext;
        Resources resources = context.getResources();
        AppContainer serviceLocator2 = AppContainer.getInstance();
        Context context2 = serviceLocator2.appContext;
        // The second set is found by resource name in the running app's package rather than
        // through a compile-time R constant.
        RegistrationConfig.loadExtraFields(sparseArray, resources.getIdentifier("registration_config", "raw", context2.getPackageName()));
        String countryCode = null;
        int i = 0;
        int size = sparseArray.size();
        while (i < size) {
            RegistrationFieldData valueAt = sparseArray.valueAt(i);
            XmlNode child = xmlNode.getChild(valueAt.xmlId);
            // Fields with no matching child element keep whatever value they already held.
            if (child != null) {
                valueAt.value = child.text;
            }
            i++;
        }
        // Precondition: account-status must exist whenever any of the three fields below is
        // configured, since its attributes are read without a null check and replace values set by
        // the loop.
        XmlNode child2 = xmlNode.getChild("account-status");
        RegistrationFieldData registrationFieldData = sparseArray.get(R.id.user_first_name);
        if (registrationFieldData != null) {
            registrationFieldData.value = child2.attributes.get("first-name");
        }
        RegistrationFieldData registrationFieldData2 = sparseArray.get(R.id.user_last_name);
        if (registrationFieldData2 != null) {
            registrationFieldData2.value = child2.attributes.get("last-name");
        }
        RegistrationFieldData registrationFieldData3 = sparseArray.get(R.id.user_email);
        if (registrationFieldData3 != null) {
            registrationFieldData3.value = child2.attributes.get("user-name");
        }
        XmlNode child3 = xmlNode.getChild("personal-country-code");
        String personalCountryCode = child3 != null ? child3.text : null;
        XmlNode child4 = xmlNode.getChild("country-code");
        if (child4 != null) {
            countryCode = child4.text;
        }
        RegistrationFieldData registrationFieldData4 = sparseArray.get(R.id.user_credit_card_country);
        if (registrationFieldData4 != null) {
            String str2 = registrationFieldData4.value;
            // appends ";<country>", preferring country-code over personal-country-code
            if (str2 != null && (str2.length() > 0 ? 1 : 0) == 1) {
                StringBuilder sb = new StringBuilder();
                sb.append(registrationFieldData4.value);
                sb.append(";");
                if (countryCode == null || (countryCode.length() <= 0 ? 0 : 1) != 1) {
                    countryCode = personalCountryCode;
                }
                sb.append(countryCode);
                registrationFieldData4.value = sb.toString();
            }
        }
        return sparseArray;
    }
}
