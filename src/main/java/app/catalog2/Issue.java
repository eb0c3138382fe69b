/*
 * Models one catalog publication issue as a mutable set of public fields plus derived queries.
 * Factories build it from a LibraryItem or a Document and resolve the service id through the app's
 * SyncManager. parseSchedule maps schedule strings to a Period. Identity for equals and hashCode
 * rests only on cid and issueDate. Several getters reach AppContainer at call time (service
 * lookup, radio flag, localized names), while children and supplements form the tree that
 * getLatestIssueDate, getMaxPageCount and getServices walk.
 */
package app.catalog2;

import android.text.TextUtils;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.publications.model.Document;

import app.channel.holder.TextFormatter;
import app.dialog.IssueDetails;
import app.dialog.Period;
import app.issue.download.LibraryItem;
import app.di.AppContainer;
import app.util.ValueUtils;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

public class Issue extends BaseIssue implements Cloneable, IssueDetails {

    /**
     * getNormalizedTitle uses this to drop combining marks left after NFKD decomposition.
     */
    public static final Pattern DIACRITICS_PATTERN;
    /**
     * Matches when each of the first seven characters is either the expected day letter in S M T W
     * T F S order or '-', followed by anything. DOTALL lets the tail span line breaks.
     */
    public static final Pattern WEEKDAY_SCHEDULE_PATTERN;

    static {
        new SimpleDateFormat("yyyyMMdd", Locale.US);
        new SimpleDateFormat("dd MMM yyyy", Locale.US);
        DIACRITICS_PATTERN = Pattern.compile("[\\p{InCombiningDiacriticalMarks}+]");
        WEEKDAY_SCHEDULE_PATTERN = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);
    }

    public String cid;
    public String title;
    public String schedule;
    public String description;
    public String languageIso;
    public String parentCid;
    /**
     * Defaults to an empty string, so getExpungeVersion returns "" rather than null until a
     * version is set.
     */
    public String expungeVersion = "";
    public int issueVersion;
    public Date issueDate;
    public Date activatedDate;
    public boolean nightEdition;
    public boolean free;
    public String subtitle;
    public int previewWidth;
    public int previewHeight;
    public boolean offline;

    public boolean hidden;
    public boolean locked;
    public String slug;

    public long lastUpdated;
    public int layoutVersion;
    public boolean preview;
    public int pageCount;

    public boolean complete;
    public int soundDisabled;
    public String thumbnailImageId;

    public boolean subscribed;

    public List<Category> categories;
    public List<Category> allCategories;
    public List<Country> countries;
    public List<String> tags;
    public boolean radioEnabled;
    public Integer sortIndex;

    public boolean enableSmart = false;
    public String shortTitle;

    public boolean visible;
    public String cacheKey;

    /**
     * Initialised non-null, so getLatestIssueDate and getMaxPageCount can iterate without a null
     * check.
     */
    public List<Issue> children = new ArrayList<>();

    /**
     * Created lazily by getSupplements, so it may still be null when the field is read directly.
     */
    public List<Issue> supplements;
    public Issue parent;
    public TextFormatter formatter;
    public IssueMetadata metadata;
    public int supplementCount;
    public String sourceUrl;

    public String displayName;
    public long orderNum;
    public String sortTitle;
    public String sortKey;
    /**
     * Defaults to true. fromCatalogIssue sets it to the inverse of the item's hidden flag.
     */
    public boolean enabled = true;
    /**
     * Defaults to Newspaper, the same value IssueType.parse gives for unknown input.
     */
    public IssueType type = IssueType.Newspaper;

    /**
     * Stays 0 when fromCatalogIssue cannot resolve the item's service name.
     */
    public long serviceId;
    public long libraryId;
    public Language language;
    public boolean favorite;
    public boolean featured;
    public Integer featuredOrder;
    public String supplementName;
    public String parentName;
    public String regionalParentCid;
    public String regionalParentName;
    public boolean rightToLeft;
    public boolean readingAllowed;
    public boolean printingAllowed;
    public boolean exportAllowed;
    public String media;
    public int backgroundColor;
    public String countryCode;
    public boolean languageSupported;
    public boolean hasMatchingSupplement;
    public ImageIds masthead;
    public List<Issue> relatedIssues;
    public List<String> parents;
    public List<Category> regions;

    public enum IssueType {
        Newspaper,
        Magazine,
        Book,
        Document;

        /**
         * Matching ignores case, and null or any unrecognised string falls back to Newspaper. For
         * example, "MAGAZINE" gives Magazine and "comic" gives Newspaper.
         */
        public static IssueType parse(String issueType) {
            if ("Magazine".equalsIgnoreCase(issueType)) {
                return IssueType.Magazine;
            }
            if ("Book".equalsIgnoreCase(issueType)) {
                return IssueType.Book;
            }
            if ("Document".equalsIgnoreCase(issueType)) {
                return IssueType.Document;
            }
            return IssueType.Newspaper;
        }

        public String getAnalyticsName() {
            switch (this) {
                case Newspaper:
                    return "newspaper";
                case Magazine:
                    return "magazine";
                case Book:
                    return "book";
                case Document:
                    return "document";
            }
            return "";
        }

        /**
         * Magazine and Newspaper come from string resources through the app context, while Book
         * and Document return fixed English text.
         */
        public String getLocalizedName() {
            switch (this) {
                case Magazine:
                    return AppContainer.getInstance().appContext.getResources().getString(R.string.magazines);
                case Book:
                    return "Books";
                case Document:
                    return "Document";
            }
            return AppContainer.getInstance().appContext.getResources().getString(R.string.newspapers);
        }
    }

    /**
     * The service lookup by name runs only when the item has a service name, and if no service is
     * found, serviceId stays 0. Only cid, title, issue date, service id and enabled are copied.
     */
    public static Issue fromCatalogIssue(LibraryItem catalogItem) {
        Issue issue = new Issue();

        Service service = null;
        String serviceName = catalogItem.getServiceName();
        if (null != serviceName) {
            service = AppContainer.getInstance().getSyncManager().getServiceByName(serviceName);
        }
        if (null != service) {
            issue.serviceId = service.serviceId;
        }

        issue.cid = catalogItem.getCid();
        issue.title = catalogItem.getTitle();
        issue.issueDate = catalogItem.getIssueDate();
        issue.enabled = !catalogItem.hidden;

        return issue;
    }

    /**
     * The numeric document id becomes the cid as text. The document's thumbnail must be non-null,
     * since its image id is read directly.
     */
    public static Issue fromDocument(Document document) {
        Issue issue = new Issue();

        issue.cid = String.valueOf(document.getId());
        issue.title = document.getTitle();
        issue.type = IssueType.Document;
        issue.thumbnailImageId = document.getThumbnail().getImageId();

        return issue;
    }

    /**
     * The title is added only when NFKD changes it, and then with marks removed, so "Café" adds
     * "Cafe" but a plain "News" adds nothing. A non-empty subtitle is always added, followed by
     * its stripped form when that differs. title must be non-null.
     */
    public String getNormalizedTitle() {
        StringBuilder sb = new StringBuilder();

        String normalized = Normalizer.normalize(this.title, Normalizer.Form.NFKD);
        if (!this.title.equals(normalized)) {
            sb.append(DIACRITICS_PATTERN.matcher(normalized).replaceAll(""));
        }

        if (!TextUtils.isEmpty(this.subtitle)) {
            if (sb.length() > 0) {
                sb.append(" ");
            }

            sb.append(this.subtitle);

            String normalizedSubtitle = Normalizer.normalize(this.subtitle, Normalizer.Form.NFKD);
            if (!this.subtitle.equals(normalizedSubtitle)) {
                sb.append(" ");
                sb.append(DIACRITICS_PATTERN.matcher(normalizedSubtitle).replaceAll(""));
            }
        }

        return sb.toString();
    }

    public String getDescription() {
        return null != description ? description : "";
    }

    @Override
    public String getPreviewUrl() {
        return null;
    }

    @Override
    public String getCid() {
        return cid;
    }

    @Override
    public boolean getEnableSmart() {
        return enableSmart;
    }

    @Override
    public String getExpungeVersion() {
        return expungeVersion;
    }

    @Override
    public Date getIssueDate() {
        return issueDate;
    }

    public Date getDate() {
        return issueDate;
    }

    public void setDate(Date date) {
        this.issueDate = date;
    }

    public IssueType getIssueType() {
        return type;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public int getIssueVersion() {
        return issueVersion;
    }

    @Override
    public String getSchedule() {
        return schedule;
    }

    @Override
    public String getServiceName() {
        Service service = AppContainer.getInstance().getSyncManager().findServiceById(serviceId);
        return null != service ? service.getName() : null;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Starts from this issue's date and takes any later date among direct children only. While the
     * running value is null, the next child's date is taken even if it is also null.
     */
    public Date getLatestIssueDate() {
        Date latest = issueDate;
        for (Issue child : children) {
            if (latest == null || (child.issueDate != null && child.issueDate.compareTo(latest) > 0)) {
                latest = child.issueDate;
            }
        }

        return latest;
    }

    @Override
    public boolean hasSupplements() {
        return supplementCount > 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // Exact class match, so subclasses never equal a Issue.
        if (obj != null && Issue.class == obj.getClass()) {
            Issue issue = (Issue) obj;
            // Both fields are compared null-tolerantly through equalsSafe, so two issues with the
            // same cid and date are equal whatever their other fields hold.
            return ValueUtils.equalsSafe(issueDate, issue.issueDate) && ValueUtils.equalsSafe(cid, issue.cid);
        }

        return false;
    }

    @Override
    public int hashCode() {
        // Computes 31 * (31 + cidHash) + dateHash, with null counting as 0, from the same two
        // fields equals uses.
        String cid = this.cid;
        int hash = 31 + (cid == null ? 0 : cid.hashCode());
        Date date = this.issueDate;
        return 31 * hash + (date != null ? date.hashCode() : 0);
    }

    @Override
    public boolean isFree() {
        return free;
    }

    @Override
    public boolean isRadioSupported() {
        // soundDisabled of 1 turns radio off, the app's radio switch (listen_enabled) must be on,
        // and layoutVersion must be positive.
        return soundDisabled != 1 && AppContainer.getInstance().getSessionManager().featureFlags.isRadioSupported() && layoutVersion > 0;
    }

    /**
     * Returns the largest pageCount among this issue and its direct children. Grandchildren are
     * not visited.
     */
    public int getMaxPageCount() {
        int count = pageCount;
        for (Issue child : children) {
            count = Math.max(count, child.pageCount);
        }

        return count;
    }

    /**
     * Creates and keeps an empty list on the first call, so callers can add supplements to the
     * returned list.
     */
    public List<Issue> getSupplements() {
        if (null == supplements) {
            supplements = new ArrayList<>();
        }
        return supplements;
    }

    public Period getPeriodicity() {
        return parseSchedule(schedule);
    }

    /**
     * Returns null for null or empty input. Named schedules are matched against the lower-cased
     * text first. Strings of seven or more characters are then split into a seven-character prefix
     * and the remainder.
     */
    public static Period parseSchedule(String schedule) {
        if (schedule == null || schedule.length() <= 0) {
            return null;
        }

        String schedule_lower_case = schedule.toLowerCase(Locale.US);

        if ("daily".equals(schedule_lower_case) || "smtwsfs".equals(schedule_lower_case)) {
            return Period.Daily;
        }

        if ("weekly".equals(schedule_lower_case)) {
            return Period.Weekly;
        }

        if ("biweekly".equals(schedule_lower_case) || "bi-weekly".equals(schedule_lower_case)
                || "fortnightly".equals(schedule_lower_case) || "smtwtfsbiweekly".equals(schedule_lower_case)) {
            return Period.BiWeekly;
        }

        if ("monthly".equals(schedule_lower_case)) {
            return Period.Monthly;
        }

        if ("bimonthly".equals(schedule_lower_case) || "bi-monthly".equals(schedule_lower_case)) {
            return Period.BiMonthly;
        }

        if ("quarterly".equals(schedule_lower_case)) {
            return Period.Quarterly;
        }

        if ("semiannual".equals(schedule_lower_case) || "semi annual".equals(schedule_lower_case) || "semi-annual".equals(schedule_lower_case)) {
            return Period.HalfYearly;
        }

        if ("annual".equals(schedule_lower_case)) {
            return Period.Yearly;
        }

        if ("biannual".equals(schedule_lower_case) || "bi-annual".equals(schedule_lower_case)) {
            return Period.BiYearly;
        }

        if ("irregular".equals(schedule_lower_case)) {
            return Period.Irregular;
        }

        if ("oneoff".equals(schedule_lower_case) || "one-off".equals(schedule_lower_case)) {
            return Period.OneOff;
        }

        // Every occurrence of the prefix is removed and the remainder is parsed recursively. That
        // result wins only when its Period ordinal is above 1, which depends on the declaration
        // order of Period.
        if (schedule.length() >= 7) {
            String prefix = schedule.substring(0, 7);

            Period subPeriod = parseSchedule(schedule.replace(prefix, "").trim());
            if (subPeriod != null && subPeriod.ordinal() > 1) {
                return subPeriod;
            }

            // seven weekday letters, '-' marking a day without an issue
            if (WEEKDAY_SCHEDULE_PATTERN.matcher(prefix).matches()) {
                // The prefix is always seven characters here, so every day slot is counted. For
                // example, "SMTWTFS" counts 7 and gives Daily, "-M-----" counts 1 and gives
                // Weekly, and 2 to 4 days fall through to null.
                int weekdays = Math.min(7, prefix.length());
                int sum = 0;

                for (int i = 0; i < weekdays; i++) {
                    if (prefix.charAt(i) != '-') {
                        sum++;
                    }
                }

                if (sum == 1) {
                    return Period.Weekly;
                } else if (sum >= 5) {
                    return Period.Daily;
                }
            }
        }

        return null;
    }

    /**
     * Collects this issue's own service, and recursively each supplement's services, into a table
     * keyed by name, so a name seen twice keeps the later service. The list's order follows the
     * Hashtable, not insertion order.
     */
    public List<Service> getServices() {
        Hashtable<String, Service> services = new Hashtable<>();
        Service service = AppContainer.getInstance().getSyncManager().findServiceById(serviceId);
        if (null != service) {
            services.put(service.getName(), service);
        }

        if (null != supplements && !supplements.isEmpty()) {
            Iterator<Issue> iterator = supplements.iterator();
            while (iterator.hasNext()) {
                List<Service> supServices = iterator.next().getServices();
                for (Service supService : supServices) {
                    services.put(supService.getName(), supService);
                }
            }
        }

        return new ArrayList<>(services.values());
    }

    /**
     * Prefers slug and falls back to cid only when slug is null, so an empty slug is still
     * returned.
     */
    public String getKey() {
        return null != slug ? slug : cid;
    }

    /**
     * Computed once and cached: a leading "The " is removed and the rest trimmed, so "The Times"
     * becomes "Times". With an empty title nothing is cached and null is returned.
     */
    public String getShortTitle() {
        if (shortTitle == null && !TextUtils.isEmpty(title)) {
            shortTitle = (title.replaceFirst("^The ", "")).trim();
        }

        return shortTitle;
    }

    /**
     * True only when parentCid is non-empty and differs from cid. cid must be non-null in that
     * case.
     */
    public boolean hasParentCid() {
        if (TextUtils.isEmpty(parentCid)) {
            return false;
        }

        return !cid.equals(parentCid);
    }

    /**
     * Gives the title followed by one space, or the superclass text when the title is empty.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();

        if (!TextUtils.isEmpty(title)) {
            sb.append(title + " ");
        }

        if (sb.length() > 0) {
            return sb.toString();
        } else {
            return super.toString();
        }
    }

    /**
     * Returns the superclass clone, or null after printing the stack trace if cloning is refused.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return null;
        }
    }
}
