/*
 * Builds the data for an about screen: a version label made of the localized version prefix, a
 * space and the app version name, plus an optional logo drawable id looked up by name at runtime.
 */
package app.about;

import android.content.Context;

import com.evsanor.elpaisandroid.R;

import app.settings2.DeviceIdentifier;

public final class AboutViewData {
    public final String version;
    public final Integer logoResId;

    public AboutViewData(Context context, DeviceIdentifier generalInfo) {
        String string = context.getString(R.string.pref_version);
        this.version = string + " " + generalInfo.appVersionName;
        // Optional branded logo: a missing drawable resource leaves the id null
        int logoId;
        try {
            Integer identifier = context.getResources().getIdentifier("about_logo", "drawable", context.getPackageName());
            // getIdentifier returns 0 when no drawable named about_logo exists in this package,
            // and that 0 is turned into the -1 sentinel below.
            if (identifier.intValue() == 0) {
                identifier = null;
            }
            if (identifier != null) {
                logoId = identifier;
            } else {
                logoId = -1;
            }
        } catch (Exception e) {
            logoId = -1;
        }
        Integer resolvedId = logoId;
        // The -1 from the not-found path or from a thrown exception becomes null, so logoResId
        // holds either a real resource id or null.
        this.logoResId = resolvedId.intValue() != -1 ? resolvedId : null;
    }
}
