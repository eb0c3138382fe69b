/*
 * Section entry read from the JSON id and createdDate; the date is parsed only on the first
 * getDate call and then cached.
 */
package app.comments;

import com.google.gson.JsonObject;

import app.view.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

public class SectionItem {
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public String createdDate;
    public Date date;
    public String id;
    public String name;

    /**
     * Appends each name except for items whose id is channel, each followed by a comma and a
     * space, then trims and drops the last comma, e.g. names A and B give A, B; an empty or
     * all-channel collection gives an empty string.
     */
    public static String joinNames(Collection<SectionItem> collection) {
        String names = "";
        for (SectionItem sectionItem : collection) {
            if (!sectionItem.id.equals("channel")) {
                StringBuilder builder = new StringBuilder(names);
                builder.append(sectionItem.name);
                builder.append(", ");
                names = builder.toString();
            }
        }
        String trimmed = names.trim();
        return trimmed.endsWith(",") ? trimmed.substring(0, trimmed.length() - 1) : trimmed;
    }

    public Date getDate() {
        if (this.date == null) {
            try {
                // A missing or unparseable createdDate falls back to the current time, and because
                // that value is cached, later calls return the same instant.
                this.date = DATE_FORMAT.parse(this.createdDate);
            } catch (Exception e) {
                this.date = new Date();
            }
        }
        return this.date;
    }

    public SectionItem(JsonObject jsonObject) {
        this.id = AppUtils.getString(jsonObject, "id");
        this.createdDate = AppUtils.getString(jsonObject, "createdDate");
    }
}
