/*
 * Static helpers for lenient parsing with fallback values, null-tolerant equality, resource lookup
 * by name, and moving a Single's subscription onto the IO scheduler.
 */
package app.util;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import app.xml2.XmlNode;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

public class ValueUtils {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd",
            Locale.US);

    public static <T> Single<T> subscribeOnIo(final Single<T> observable) {
        return observable.subscribeOn(Schedulers.io());
    }

    public static boolean equalsSafe(final Object a, final Object b) {
        return a == b || a != null && a.equals(b);
    }

    public static boolean isTrue(final String value) {
        // Only "1" counts as true; "true" and "yes" both give false.
        return !TextUtils.isEmpty(value) && value.equalsIgnoreCase("1");
    }

    /**
     * Any parse failure, including out-of-range numbers, returns defaultValue. For example, ("ff",
     * 16, -1) gives 255 and ("zz", 16, -1) gives -1.
     */
    public static int parseIntRadixOr(String numberString, int radix, int defaultValue) {
        if (TextUtils.isEmpty(numberString)) {
            return defaultValue;
        }

        try {
            return Integer.parseInt(numberString, radix);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    public static int getResourceId(Context ctx, String rtype, String resourceName) {
        // getIdentifier returns 0 when the app's package has no resource of that type and name.
        return ctx.getResources()
                  .getIdentifier(resourceName,rtype, ctx.getPackageName());

    }

    public static boolean containsInt(int i, int...values) {
        for(int v : values) {
            if(v == i) {
                return true;
            }
        }
        return false;
    }

    public static String lookupOrDefault(XmlNode node, String key, String defaultValue) {
        try {
            // A null node or a null attributes map throws NullPointerException, which is caught
            // below so that the default is returned.
            if (node.attributes.containsKey(key)) {
                return node.attributes.get(key);
            }
        } catch (NullPointerException e) {

        }
        return defaultValue;
    }

    public static float parseFloatSafe(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            // Commas become dots, so "3,5" parses as 3.5.
            return Float.parseFloat(str.replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double parseDoubleOr(String str, double defaultVal) {
        try {
            // Double.parseDouble ignores leading and trailing whitespace, so " 2.5 " parses as
            // 2.5.
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    public static int parseIntOr(String str, int defaultVal) {
        try {
            // Unlike safeParseLong, the string is not trimmed, so " 5" returns defaultVal.
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return defaultVal;
        }
    }

    public static boolean parseBooleanOr(String str, boolean defaultVal) {
        if (TextUtils.isEmpty(str)) {
            return defaultVal;
        }
        // Boolean.parseBoolean returns true only for "true", in any letter case, and anything else
        // gives false. So "1" is false here but true for isTrue.
        return Boolean.parseBoolean(str);
    }

    /**
     * Empty, null or unparsable input gives 0, like parseFloatSafe.
     */
    public static long safeParseLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        try {
            // Trimming lets " 42 " parse as 42.
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
