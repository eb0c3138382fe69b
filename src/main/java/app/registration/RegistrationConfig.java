/*
 * Holds static field-id tables for the billing and registration forms, and the helpers that use
 * them. It builds billing info from entered field data and lists ISO countries in collated order.
 * It also parses raw XML resources of item elements into RegistrationFieldData keyed by layout id.
 * getBillingFieldIds returns the payment ids plus three more, and the static block copies that
 * array into billingFieldIds when the class loads.
 */
package app.registration;

import android.util.SparseArray;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.registration.BillingInfoUiData;

import app.catalog2.Country;
import app.logging.LogRouter;
import app.di.AppContainer;
import app.util.ValueUtils;

import java.io.IOException;
import java.io.InputStream;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class RegistrationConfig {
    /**
     * getBillingFieldIds copies this array first, so billing field order follows the order here.
     */
    public static int[] paymentFieldIds = {R.id.payment_credit_card_holder, R.id.payment_credit_card_number, R.id.payment_credit_cvv, R.id.payment_credit_card_expire_year, R.id.payment_credit_card_expire_month, R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.payment_credit_card_zip, R.id.payment_credit_card_country};
    public static int[] addressFieldIds = {R.id.payment_credit_card_street, R.id.payment_credit_card_city, R.id.payment_credit_card_state, R.id.payment_credit_card_zip, R.id.payment_credit_card_country, R.id.user_credit_card_country};
    /** Ids of the billing form's country fields. */
    public static Set<Integer> countryCodes = new HashSet<>(Arrays.asList(R.id.payment_credit_card_country, R.id.user_credit_card_country));
    /**
     * Boxed copy of getBillingFieldIds, filled by the static block below at class initialization.
     */
    public static List<Integer> billingFieldIds = new ArrayList<>();

    static {
        for (int i : getBillingFieldIds()) {
            billingFieldIds.add(Integer.valueOf(i));
        }
    }

    /**
     * Collects the value of every billing field present in sparseArray, keyed by field id. Missing
     * ids are skipped, and a null array yields empty billing info. The card country id occurs
     * twice in the id list, so the same key is simply written twice.
     */
    public static BillingInfoUiData buildBillingInfo(SparseArray<RegistrationFieldData> sparseArray) {
        int[] billingFieldIds = getBillingFieldIds();
        HashMap<Integer, String> hashMap = new HashMap<>();
        if (sparseArray != null) {
            for (int i : billingFieldIds) {
                RegistrationFieldData registrationFieldData = sparseArray.get(i);
                if (registrationFieldData != null) {
                    hashMap.put(Integer.valueOf(i), registrationFieldData.value);
                }
            }
        }
        return new BillingInfoUiData(hashMap);
    }

    public static int[] getBillingFieldIds() {
        int[] iArr = paymentFieldIds;
        int length = iArr.length;
        // Ten payment ids plus three slots makes 13 entries, which is why
        // payment_credit_card_country appears twice.
        int[] iArr2 = new int[(length + 3)];
        System.arraycopy(iArr, 0, iArr2, 0, length);
        int[] iArr3 = paymentFieldIds;
        iArr2[iArr3.length] = R.id.payment_credit_card_type;
        iArr2[iArr3.length + 1] = R.id.payment_credit_card_country;
        iArr2[iArr3.length + 2] = R.id.user_credit_card_country;
        return iArr2;
    }

    public static List<Country> loadCountries() {
        // Both string arguments of each Country are the ISO code, with id -1, so the name field
        // holds the code and the sort orders codes.
        String[] iSOCountries = Locale.getISOCountries();
        ArrayList<Country> arrayList = new ArrayList<>(iSOCountries.length);
        for (String str : iSOCountries) {
            arrayList.add(new Country(-1L, str, str));
        }
        Collator collator = Collator.getInstance();
        // Strength 1 is Collator.SECONDARY: case differences are ignored but accent differences
        // still count.
        collator.setStrength(1);
        Collections.sort(arrayList, new Comparator<Country>() {
            @Override
            public int compare(Country country, Country country2) {
                return collator.compare(country.name, country2.name);
            }
        });
        return arrayList;
    }

    public static NodeList loadConfigXml(int i) throws ParserConfigurationException, SAXException, IOException {
        // Reads raw resource i through the application context; an unknown id makes getResources
        // throw Resources.NotFoundException.
        InputStream openRawResource = AppContainer.getInstance().appContext.getResources().openRawResource(i);
        Document parse = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(openRawResource);
        // normalize merges adjacent text nodes before the item elements are collected.
        parse.getDocumentElement().normalize();
        return parse.getElementsByTagName("item");
    }

    public static void loadExtraFields(SparseArray<RegistrationFieldData> sparseArray, int i) {
        // A resource id of 0 means there is no extra config, so the array is left unchanged.
        if (i != 0) {
            try {
                NodeList loadConfigXml = loadConfigXml(i);
                int length = loadConfigXml.getLength();
                for (int i2 = 0; i2 < length; i2++) {
                    Element element = (Element) loadConfigXml.item(i2);
                    // Keyed by the id resource named in layout_id; a later item that resolves to
                    // the same id replaces the earlier one.
                    sparseArray.put(ValueUtils.getResourceId(AppContainer.getInstance().appContext, "id", element.getAttribute("layout_id")), new RegistrationFieldData(element));
                }
            } catch (Exception e) {
                Object[] objArr = new Object[0];
                LogRouter.broadcast.info("RegistrationActivity", "no extra registration config", objArr);
                e.printStackTrace();
            }
        }
    }
}
