/*
 * Models a country record keyed by its lowercased code, with a display name and news count. For
 * the special code "_i" the constructor takes the name from a string resource, and for any ISO
 * code known to Locale it uses the localized country name, so the given name survives only for
 * other codes. findByCode queries the countries table by iso_code, sorts the matches by name with
 * a collator and returns the first. Equality and hashing use the code alone.
 */
package app.catalog2;

import android.database.Cursor;
import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;

import app.catalog.newspapers.db.QueryHelper;
import app.di.AppContainer;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Country extends BaseRecord implements Cloneable {
    /**
     * Lowercased two-letter codes from Locale.getISOCountries, filled by the static initializer.
     */
    public static final Set<String> isoCodes = new HashSet();
    public final String code;
    public String name;
    public int newsCount;

    static {
        initIsoCodes();
    }

    /**
     * Returns null when the cursor is null or no row matches iso_code.
     */
    public static Country findByCode(Long l, String str) {
        Cursor cursor = QueryHelper.queryLogged(AppContainer.getInstance().dataStorageHelper.openDatabase(), "countries", null,
                "iso_code=?", new String[]{str}, null);
        ArrayList list = new ArrayList<>();
        if (cursor != null) {
            try {
                int serviceIdIndex = cursor.getColumnIndex("service_id");
                int isoCodeIndex = cursor.getColumnIndex("iso_code");
                int nameIndex = cursor.getColumnIndex("name");
                int newsCountIndex = cursor.getColumnIndex("news_count");
                while (cursor.moveToNext()) {
                    // A missing service_id column gives a libraryId of -1.
                    Country country = new Country(serviceIdIndex >= 0 ? cursor.getLong(serviceIdIndex) : -1L,
                            cursor.getString(nameIndex), cursor.getString(isoCodeIndex));
                    if (newsCountIndex > 0) {
                        country.newsCount = cursor.getInt(newsCountIndex);
                    }
                    list.add(country);
                }
            } finally {
                cursor.close();
            }
            Collator collator = Collator.getInstance();
            // Strength 1 is Collator.SECONDARY: case differences are ignored, but accents still
            // count.
            collator.setStrength(1);
            Collections.sort(list, new CountryComparator(collator));
        }
        if (list.isEmpty()) {
            return null;
        }
        return (Country) list.get(0);
    }

    public static boolean isCountryCode(String str) {
        Set<String> set = isoCodes;
        // The set is refilled when empty; initIsoCodes only adds to a HashSet, so repeated calls
        // leave it unchanged.
        if (set.isEmpty()) {
            initIsoCodes();
        }
        // The check ignores case, e.g. "DE" is lowered to "de" before lookup; null or empty input
        // is never a code.
        return !TextUtils.isEmpty(str) && set.contains(str.toLowerCase());
    }

    public static void initIsoCodes() {
        String[] isoCountries = Locale.getISOCountries();
        for (String str : isoCountries) {
            if (!TextUtils.isEmpty(str)) {
                isoCodes.add(str.toLowerCase());
            }
        }
    }

    public Object clone() {
        Object obj;
        try {
            obj = super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            obj = null;
        }
        return obj;
    }

    /**
     * equals and hashCode both use only code, so two records for the same code with different
     * names or libraries compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || Country.class != obj.getClass()) {
            return false;
        }
        return this.code.equals(((Country) obj).code);
    }

    public int hashCode() {
        return this.code.hashCode();
    }

    public String toString() {
        return this.name;
    }

    public Country(String str, String str2, int i) {
        this.newsCount = 0;
        this.name = str2;
        // str must be non-null; storing it lowercased makes "DE" and "de" equal countries.
        this.code = str.toLowerCase();
        this.newsCount = i;
        if (!TextUtils.isEmpty(this.code)) {
            if ("_i".equalsIgnoreCase(this.code)) {
                this.name = AppContainer.getInstance().appContext.getResources().getString(R.string.international);
            } else if (isCountryCode(str)) {
                try {
                    // For example, code "fr" with a default language of "en" gives "France".
                    this.name = new Locale(Locale.getDefault().getLanguage(), this.code).getDisplayCountry();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The argument order differs from the three-argument constructor: here str is the name and
     * str2 is the code.
     */
    public Country(long j, String str, String str2) {
        this(str2, str, 0);
        this.libraryId = j;
    }
}
