/*
 * Parses one page entry of a bookmark: size, number, content id, publication name, issue date,
 * version and ticket, with 0 or empty-string defaults. The yyyy-MM-dd issue date is reformatted
 * into a yyyyMMdd issue key and a localized display text. The constructor then picks a thumbnail
 * width, 480 for any page but page 1 and the page's own width for page 1. That width is passed
 * through ThumbnailSizes.nearestWidth, and scaledHeight is derived from the result and
 * getDisplayHeight.
 */
package app.comments;

import com.google.gson.JsonObject;

import app.image.loader.ThumbnailSizes;
import app.view.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PageInfo {
    public static SimpleDateFormat COMPACT_DATE_FORMAT = new SimpleDateFormat("yyyyMMdd", Locale.US);
    /**
     * Month names in the display text follow the default locale read when the class is loaded.
     */
    public static SimpleDateFormat DISPLAY_DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.getDefault());
    public static SimpleDateFormat ISO_DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public String cid;
    public String issueDateText;
    public String issueKey;
    public int issueVersion;
    public int pageHeight;
    /**
     * This default of 1 applies only to the no-argument constructor; the JSON constructor defaults
     * a missing number to 0, which takes the non-first-page path.
     */
    public int pageNumber = 1;
    public int pageWidth;
    public String publicationName;
    public int sampleSize;
    public int scaledHeight;
    public String ticket;

    public PageInfo() {
    }

    // Pages other than the first are scaled to a width of 480.
    public int getDisplayHeight() {
        // Page 1 keeps its own height; any other page is scaled to width 480 with its aspect ratio
        // kept, e.g. a 1200 by 1600 page 2 gives 480 / 1200 * 1600 = 640.
        return this.pageNumber != 1 ? (int) ((((float) (this.pageNumber == 1 ? this.pageWidth : 480)) * 1.0f) / ((float) this.pageWidth) * ((float) this.pageHeight)) : this.pageHeight;
    }

    public PageInfo(JsonObject jsonObject) {
        this.pageWidth = AppUtils.getIntOrDefault(jsonObject, "PageWidth".toLowerCase(), 0);
        this.pageHeight = AppUtils.getIntOrDefault(jsonObject, "PageHeight".toLowerCase(), 0);
        this.pageNumber = AppUtils.getIntOrDefault(jsonObject, "PageNumber".toLowerCase(), 0);
        this.cid = AppUtils.getStringOrDefault(jsonObject, "CID".toLowerCase(), "");
        this.publicationName = AppUtils.getStringOrDefault(jsonObject, "PublicationName".toLowerCase(), "");
        // A missing or malformed date makes parse throw; the trace is printed and issueKey and
        // issueDateText stay null while the remaining fields are still read.
        try {
            Date issueDate = ISO_DATE_FORMAT.parse(AppUtils.getStringOrDefault(jsonObject, "IssueDate".toLowerCase(), ""));
            this.issueKey = COMPACT_DATE_FORMAT.format(issueDate);
            this.issueDateText = DISPLAY_DATE_FORMAT.format(issueDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.issueVersion = AppUtils.getIntOrDefault(jsonObject, "IssueVersion".toLowerCase(), 0);
        this.ticket = AppUtils.getStringOrDefault(jsonObject, "Ticket".toLowerCase(), "");
        this.sampleSize = ThumbnailSizes.nearestWidth(this.pageNumber == 1 ? this.pageWidth : 480);
        // If nearestWidth returned 600 for a 1200-wide page 2 of height 1600, the display height
        // of 640 gives 1200 / 600 * 640 = 1280.
        this.scaledHeight = (int) ((((float) this.pageWidth) * 1.0f) / ((float) this.sampleSize) * ((float) getDisplayHeight()));
    }
}
