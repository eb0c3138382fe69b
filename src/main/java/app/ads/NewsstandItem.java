/*
 * Reads one XML element's attributes into an advertisement entry for a newsstand title: its cid,
 * an optional issue date and several URL fields. assignItems then links entries to a library item
 * by cid and, for dated entries, by the date embedded in the issue id.
 */
package app.ads;

import app.issue.download.LibraryItem;
import app.util.ValueUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xml.sax.Attributes;

public class NewsstandItem {

    public String cid;
    public Date date;
    public boolean undated;
    public String bagUrl;
    public String unreadBagUrl;
    public String newsstandBagUrl;
    public String newsstandUnreadBagUrl;
    public String adviceBagUrl;
    public String newsstandAdviceBagUrl;

    public NewsstandItem(Attributes attrs) {
        cid = attrs.getValue("cid");

        try {
            String dateAttr = attrs.getValue("date");
            // A missing date, or one starting with the prefix checked here, marks the item undated
            // and leaves date null. A date that fails to parse instead gets the current time and
            // stays dated.
            if (dateAttr != null && !dateAttr.startsWith("1/1/0001")) {
                date = new SimpleDateFormat("MM/dd/yyyy", Locale.US).parse(dateAttr);
            } else {
                undated = true;
            }
        } catch (ParseException e) {
            date = new Date();
        }

        this.bagUrl = attrs.getValue("url");
        this.unreadBagUrl = attrs.getValue("unreadUrl");
        this.adviceBagUrl = attrs.getValue("adviseUrl");
        Stretch.parse(attrs.getValue("stretchingNewstand"));
        ValueUtils.parseIntOr(attrs.getValue("positionNewstand"), -1);
        this.newsstandBagUrl = attrs.getValue("urlNewstand");
        this.newsstandUnreadBagUrl = attrs.getValue("unreadUrlNewstand");
        this.newsstandAdviceBagUrl = attrs.getValue("adviceUrlNewstand");
    }

    public static void assignItems(List<NewsstandItem> newsstand, LibraryItem newspaper) {
        for (NewsstandItem newsstandItem : newsstand) {
            // Matches when the cids are equal and the item is either undated or the issue id
            // begins with the cid followed by the item's date as yyyyMMdd. The loop does not stop
            // at a match, so the last matching item in the list is the one assigned.
            boolean isMatch = newsstandItem.cid.equals(newspaper.getCid())
                    && (newsstandItem.undated || newspaper.getIssueId().startsWith(newsstandItem.cid + new SimpleDateFormat("yyyyMMdd", Locale.US).format(newsstandItem.date)));
            if (isMatch) {
                newspaper.advertisement = newsstandItem;
            }
        }
    }

    public enum Stretch {
        WIDTH,
        HEIGHT,
        FULL_SIZE,
        NONE;

        /**
         * Case-insensitive; null or any other text gives NONE.
         */
        public static Stretch parse(String str) {
            if (str != null) {
                switch (str.toLowerCase()) {
                    case "width":
                        return WIDTH;
                    case "height":
                        return HEIGHT;
                    case "fullsize":
                        return FULL_SIZE;
                }
            }

            return NONE;
        }
    }
}
