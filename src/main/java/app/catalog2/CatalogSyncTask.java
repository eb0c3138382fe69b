/*
 * Parses a catalog XML response into shared in-memory collections, then replaces the locally
 * stored catalog with them. call() walks the root's children by tag: newspaper elements become
 * Issue objects with their countries, regions, categories and parent cids, while group, featured
 * and category elements fill the other maps and lists. It then copies dates and versions already
 * stored for the same cids onto the new issues. Finally, in one transaction, it clears the catalog
 * tables and inserts countries, categories, regions, issues, parent links and group rules. All
 * collections come from the constructor and are filled in place, and the newspaper list is
 * returned.
 */
package app.catalog2;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.catalog.newspapers.db.CategoryTable;
import app.catalog.newspapers.db.CountryTable;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.newspapers.db.QueryHelper;
import app.catalog.newspapers.db.SupplementTable;
import app.util.ValueUtils;
import app.xml2.XmlNode;
import app.di.AppContainer;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class CatalogSyncTask implements Callable {
    public final CategoryParser context;
    public final XmlNode feedNode;
    /**
     * Lower-cased cid mapped to its zero-based position in the FeaturedTitles list.
     */
    public final HashMap featuredIndexes;
    /**
     * Categories keyed by name, filled from top-level category elements and from each newspaper's
     * categories; written to the category table.
     */
    public final HashMap groupsByKey;
    /**
     * One RawIssueData per group of the groups element that lists at least one cid.
     */
    public final List minItemRules;
    /**
     * Country objects keyed by ISO code, shared by every issue that lists that country.
     */
    public final HashMap countriesByIso;
    /**
     * Region categories keyed by name, filled from newspaper region tags and from
     * basecontent-countries; written to the category table.
     */
    public final HashMap regionsByName;
    /**
     * Issues in document order; also the value call() returns.
     */
    public final List newspapers;

    /**
     * The references are kept as given, so call() mutates the caller's collections, and several
     * tasks built with the same collections accumulate into them.
     */
    public CatalogSyncTask(CategoryParser categoryParser, XmlNode xmlNode, HashMap hashMap, HashMap hashMap2, List list, HashMap hashMap3, HashMap hashMap4, List list2) {
        this.context = categoryParser;
        this.feedNode = xmlNode;
        this.featuredIndexes = hashMap;
        this.groupsByKey = hashMap2;
        this.minItemRules = list;
        this.countriesByIso = hashMap3;
        this.regionsByName = hashMap4;
        this.newspapers = list2;
    }

    @Override
    public final Object call() {
        CategoryParser categoryParser = this.context;
        XmlNode xmlNode = this.feedNode;
        HashMap hashMap = this.featuredIndexes;
        HashMap hashMap2 = this.groupsByKey;
        List list = this.minItemRules;
        HashMap hashMap3 = this.countriesByIso;
        HashMap hashMap4 = this.regionsByName;
        List list2 = this.newspapers;
        // A null parser fails here, before any parsing or database work.
        Objects.requireNonNull(categoryParser);
        // With no XML, parsing is skipped, but the database step below still runs with whatever
        // the collections already hold.
        if (xmlNode != null) {
            // Running count of newspaper elements, stored as each issue's orderNum; other tags do
            // not advance it.
            long i = 0;
            for (XmlNode xmlNode2 : xmlNode.children) {
                String str = xmlNode2.tagName;
                int i2;
                // Tag names map to codes 0 to 5; unknown tags give -1, fall through every branch
                // and are ignored.
                switch (str) {
                    case "basecontent-countries":
                        i2 = 0;
                        break;
                    case "basecontent-categories":
                        i2 = 1;
                        break;
                    case "groups":
                        i2 = 2;
                        break;
                    case "newspaper":
                        i2 = 3;
                        break;
                    case "FeaturedTitles":
                        i2 = 4;
                        break;
                    case "categories":
                        i2 = 5;
                        break;
                    default:
                        i2 = -1;
                        break;
                }

                if (i2 != 0) {
                    if (i2 != 1) {
                        if (i2 != 2) {
                            if (i2 == 3) {
                                // The service id doubles as the issue's libraryId.
                                long serviceId = categoryParser.service.serviceId;
                                Issue issue = new Issue();
                                issue.serviceId = issue.libraryId = serviceId;
                                // Lower-cased with Locale.US, as are featured, parent and group
                                // cids, so they match each other case-insensitively and
                                // independently of the device locale.
                                issue.cid = xmlNode2.attributes.get("cid").toLowerCase(Locale.US);
                                issue.title = xmlNode2.attributes.get("title");
                                issue.parentName = xmlNode2.attributes.get("parent-name");
                                issue.readingAllowed = ValueUtils.isTrue(xmlNode2.attributes.get("reading-allowed"));
                                issue.printingAllowed = ValueUtils.isTrue(xmlNode2.attributes.get("printing-allowed"));
                                issue.exportAllowed = ValueUtils.isTrue(xmlNode2.attributes.get("export-allowed"));
                                issue.enableSmart = ValueUtils.isTrue(xmlNode2.attributes.get("enable-smart"));
                                // The colour is read as hexadecimal with -1 passed as the
                                // fallback.
                                issue.backgroundColor = ValueUtils.parseIntRadixOr(xmlNode2.attributes.get("image-background-color"), 16, -1);
                                issue.media = xmlNode2.attributes.get("media");
                                issue.rightToLeft = ValueUtils.isTrue(xmlNode2.attributes.get("is-right-to-left"));
                                // pageCount is taken from the rate attribute, base 10, with 0
                                // passed as the fallback.
                                issue.pageCount = ValueUtils.parseIntRadixOr(xmlNode2.attributes.get("rate"), 10, 0);
                                issue.supplementName = xmlNode2.attributes.get("supplement-name");
                                issue.schedule = xmlNode2.attributes.get("schedule");
                                issue.subscribed = ValueUtils.isTrue(xmlNode2.attributes.get("subscribed"));
                                issue.countryCode = xmlNode2.attributes.get("countryISOCode");
                                Object isoLanguages = Language.ISO_LANGUAGES;
                                issue.language = new Language(xmlNode2.attributes.get("language"), xmlNode2.attributes.get("languageISOCode"));
                                issue.languageIso = xmlNode2.attributes.get("languageISOCode");
                                issue.favorite = ValueUtils.isTrue(xmlNode2.attributes.get("is-favorite"));
                                issue.free = ValueUtils.isTrue(xmlNode2.attributes.get("is-free"));
                                issue.parentCid = xmlNode2.attributes.get("parent-cid").toLowerCase(Locale.US);
                                issue.languageSupported = ValueUtils.isTrue(xmlNode2.attributes.get("is-language-supported"));
                                // Without a type attribute the issue is typed as a Newspaper.
                                issue.type = Issue.IssueType.parse(ValueUtils.lookupOrDefault(xmlNode2, "type", Issue.IssueType.Newspaper.name()));
                                issue.previewWidth = ValueUtils.parseIntRadixOr(xmlNode2.attributes.get("preview-width"), 10, 0);
                                issue.previewHeight = ValueUtils.parseIntRadixOr(xmlNode2.attributes.get("preview-height"), 10, 0);
                                issue.regionalParentCid = xmlNode2.attributes.get("regional-parent-cid");
                                issue.regionalParentName = xmlNode2.attributes.get("regional-parent-name");
                                issue.alternativeNames = xmlNode2.attributes.get("alternative-names");
                                issue.slug = xmlNode2.attributes.get("slug");
                                list2.add(issue);
                                // Example: the third newspaper element gets orderNum 2; the
                                // counter moves on only after its children are processed.
                                long nextPosition = i + 1;
                                issue.orderNum = i;
                                for (XmlNode xmlNode3 : xmlNode2.children) {
                                    String str2 = xmlNode3.tagName;
                                    int i3;
                                    switch (str2) {
                                        case "basecontent-categories":
                                            i3 = 0;
                                            break;
                                        case "parents":
                                            i3 = 1;
                                            break;
                                        case "categories":
                                            i3 = 2;
                                            break;
                                        case "countries":
                                            i3 = 3;
                                            break;
                                        default:
                                            i3 = -1;
                                            break;
                                    }

                                    // Parent cids are lower-cased and empty ones dropped; the list
                                    // stays null for issues without any, and parentCid is added to
                                    // it during the save.
                                    if (i3 == 1) {
                                        for (XmlNode xmlNode4 : xmlNode3.children) {
                                            String lowerCase = xmlNode4.attributes.get("cid").toLowerCase(Locale.US);
                                            if (!TextUtils.isEmpty(lowerCase)) {
                                                if (issue.parents == null) {
                                                    issue.parents = new ArrayList<>();
                                                }
                                                issue.parents.add(lowerCase);
                                            }
                                        }
                                    } else if (i3 == 3) {
                                        // Countries are deduplicated by ISOCode across all issues:
                                        // the first occurrence creates the Country, and later ones
                                        // reuse that object.
                                        for (XmlNode countryNode : xmlNode3.children) {
                                            String str3 = countryNode.attributes.get("ISOCode");
                                            Country country;
                                            if (hashMap3.containsKey(str3)) {
                                                country = (Country) hashMap3.get(str3);
                                            } else {
                                                long countryServiceId = categoryParser.service.serviceId;
                                                // The pattern removes one whitespace character at
                                                // each end only, so a name with two leading spaces
                                                // keeps one of them.
                                                String countryName = countryNode.attributes.get("name").replaceAll("(^\\s)|(\\s$)", "");
                                                country = new Country(countryNode.attributes.get("ISOCode"), countryName, 0);
                                                country.libraryId = countryServiceId;
                                                hashMap3.put(str3, country);
                                            }
                                            if (issue.countries == null) {
                                                issue.countries = new ArrayList<>();
                                            }
                                            issue.countries.add(country);
                                            // Only children tagged region count; other child tags
                                            // of a country are ignored.
                                            for (XmlNode regionNode : countryNode.children) {
                                                if (regionNode.tagName.equals("region")) {
                                                    if (issue.regions == null) {
                                                        issue.regions = new ArrayList<>();
                                                    }
                                                    String str4 = regionNode.attributes.get("name");
                                                    Category region;
                                                    // Regions are deduplicated by name across issues and
                                                    // share their map with the basecontent-countries
                                                    // pass, so the first definition's id, slug and order
                                                    // win.
                                                    if (hashMap4.containsKey(str4)) {
                                                        region = (Category) hashMap4.get(str4);
                                                    } else {
                                                        long regionServiceId = categoryParser.service.serviceId;
                                                        Objects.requireNonNull(regionNode, "attributes");
                                                        String regionId = ValueUtils.lookupOrDefault(regionNode, "id", null);
                                                        String regionName = ValueUtils.lookupOrDefault(regionNode, "name", null);
                                                        Objects.requireNonNull(regionName, "Extensions.optGetValue(attributes, \"name\", null)");
                                                        region = new Category(regionId, regionName);
                                                        // Display name and slug fall back to the region's
                                                        // name when their attributes are absent.
                                                        region.displayName = Objects.requireNonNull(ValueUtils.lookupOrDefault(regionNode, "display-name", region.name),
                                                                "Extensions.optGetValue(a\u2026lay-name\", category.name)");
                                                        region.slug = Objects.requireNonNull(ValueUtils.lookupOrDefault(regionNode, "slug", region.name),
                                                                "Extensions.optGetValue(a\u2026s, \"slug\", category.name)");
                                                        String regionOrder = ValueUtils.lookupOrDefault(regionNode, "order", "0");
                                                        Objects.requireNonNull(regionOrder, "Extensions.optGetValue(attributes, \"order\", \"0\")");
                                                        // A non-numeric order throws NumberFormatException,
                                                        // which nothing in the parsing catches, so the whole
                                                        // call fails before any database write.
                                                        region.position = Integer.parseInt(regionOrder);
                                                        region.libraryId = regionServiceId;
                                                        hashMap4.put(str4, region);
                                                    }
                                                    issue.regions.add(region);
                                                }
                                            }
                                        }
                                    } else if (i3 == 0 || i3 == 2) {
                                        for (XmlNode categoryNode : xmlNode3.children) {
                                            if (issue.categories == null) {
                                                issue.categories = new ArrayList<>();
                                            }
                                            String str5 = categoryNode.attributes.get("name");
                                            // The first occurrence of a category name registers a
                                            // shared entry in groupsByKey; an entry already added,
                                            // for example by a top-level categories element, is
                                            // left as is.
                                            if (!hashMap2.containsKey(str5)) {
                                                long groupServiceId = categoryParser.service.serviceId;
                                                Objects.requireNonNull(categoryNode, "attributes");
                                                String groupId = ValueUtils.lookupOrDefault(categoryNode, "id", null);
                                                String groupName = ValueUtils.lookupOrDefault(categoryNode, "name", null);
                                                Objects.requireNonNull(groupName, "Extensions.optGetValue(attributes, \"name\", null)");
                                                Category category = new Category(groupId, groupName);
                                                category.displayName = Objects.requireNonNull(ValueUtils.lookupOrDefault(categoryNode, "display-name", category.name),
                                                        "Extensions.optGetValue(a\u2026lay-name\", category.name)");
                                                category.slug = Objects.requireNonNull(ValueUtils.lookupOrDefault(categoryNode, "slug", category.name),
                                                        "Extensions.optGetValue(a\u2026s, \"slug\", category.name)");
                                                String groupOrder = ValueUtils.lookupOrDefault(categoryNode, "order", "0");
                                                Objects.requireNonNull(groupOrder, "Extensions.optGetValue(attributes, \"order\", \"0\")");
                                                category.position = Integer.parseInt(groupOrder);
                                                category.libraryId = groupServiceId;
                                                // The shared entry's position is reset here, so it
                                                // ends at 0 whatever its order attribute.
                                                category.position = 0;
                                                hashMap2.put(str5, category);
                                            }
                                            // The issue always gets its own Category object with
                                            // the parsed order, separate from the shared entry in
                                            // groupsByKey.
                                            long categoryServiceId = categoryParser.service.serviceId;
                                            Objects.requireNonNull(categoryNode, "attributes");
                                            String categoryId = ValueUtils.lookupOrDefault(categoryNode, "id", null);
                                            String categoryName = ValueUtils.lookupOrDefault(categoryNode, "name", null);
                                            Objects.requireNonNull(categoryName, "Extensions.optGetValue(attributes, \"name\", null)");
                                            Category category2 = new Category(categoryId, categoryName);
                                            category2.displayName = Objects.requireNonNull(ValueUtils.lookupOrDefault(categoryNode, "display-name", category2.name),
                                                    "Extensions.optGetValue(a\u2026lay-name\", category.name)");
                                            category2.slug = Objects.requireNonNull(ValueUtils.lookupOrDefault(categoryNode, "slug", category2.name),
                                                    "Extensions.optGetValue(a\u2026s, \"slug\", category.name)");
                                            String categoryOrder = ValueUtils.lookupOrDefault(categoryNode, "order", "0");
                                            Objects.requireNonNull(categoryOrder, "Extensions.optGetValue(attributes, \"order\", \"0\")");
                                            category2.position = Integer.parseInt(categoryOrder);
                                            category2.libraryId = categoryServiceId;
                                            issue.categories.add(category2);
                                        }
                                    }
                                }
                                i = nextPosition;
                            } else if (i2 == 4) {
                                // FeaturedTitles carries comma-separated cids as its text; empty
                                // text adds nothing.
                                String string = xmlNode2.text;
                                if (!TextUtils.isEmpty(string)) {
                                    int i4 = -1;
                                    // Example: text "A,b,C" gives a to 0, b to 1, c to 2; entries
                                    // are not trimmed, and a repeated cid keeps its last index.
                                    for (String str6 : string.split(",")) {
                                        i4++;
                                        hashMap.put(str6.toLowerCase(Locale.US), i4);
                                    }
                                }
                            } else if (i2 == 5) {
                                // Top-level category definitions go into groupsByKey with no
                                // parent.
                                categoryParser.parseCategories(hashMap2, xmlNode2, null);
                            }
                        } else {
                            // Each child of groups becomes one rule; min-items is read from the
                            // groups element itself, so every group gets the same value, and a
                            // missing or non-numeric value throws.
                            for (XmlNode xmlNode8 : xmlNode2.children) {
                                RawIssueData rawIssueData = new RawIssueData();
                                rawIssueData.serviceId = categoryParser.service.serviceId;
                                rawIssueData.minItems = Integer.parseInt(xmlNode2.attributes.get("min-items"));
                                rawIssueData.name = xmlNode8.attributes.get("name");
                                for (XmlNode xmlNode9 : xmlNode8.children) {
                                    rawIssueData.cids.add(xmlNode9.attributes.get("cid").toLowerCase(Locale.US));
                                }
                                // Groups listing no cids are dropped.
                                if (!rawIssueData.cids.isEmpty()) {
                                    list.add(rawIssueData);
                                }
                            }
                        }
                    } else {
                        // basecontent-categories is parsed into groupsByKey the same way as a
                        // top-level categories element.
                        categoryParser.parseCategories(hashMap2, xmlNode2, null);
                    }
                } else {
                    // Only countries already in countriesByIso, from newspaper elements earlier in
                    // the document or passed in by the caller, get their regions parsed; other
                    // entries are skipped.
                    for (XmlNode xmlNode10 : xmlNode2.children) {
                        Country country2 = (Country) hashMap3.get(xmlNode10.attributes.get("iso"));
                        if (country2 != null) {
                            // The parent category uses the country code as both id and name.
                            categoryParser.parseCategories(hashMap4, xmlNode10, new Category(country2.code, country2.code));
                        }
                    }
                }
            }
            xmlNode.reset();
        }
        // The repository is only checked for null here; issues are saved through a fresh lookup
        // inside the transaction.
        NewspaperQuery libraryRepository = AppContainer.getInstance().getLibraryRepository();
        long j2 = categoryParser.service.serviceId;
        Objects.requireNonNull(libraryRepository);
        // Carry locally stored issue state over to the freshly parsed titles
        if (!(list2 == null || list2.isEmpty())) {
            // Index of the parsed issues by cid; with duplicate cids, the last issue wins and only
            // it receives stored state.
            Hashtable hashtable = new Hashtable();
            for (Iterator it = list2.iterator(); it.hasNext(); ) {
                Issue issue = (Issue) it.next();
                hashtable.put(issue.cid, issue);
            }
            SQLiteDatabase r = AppContainer.getInstance().dataStorageHelper.openDatabase();
            // The column order here fixes indexes 0 to 6 read below.
            String[] strArr = {"cid", "date_latest", "date_activated", "issue_version", "expunge_version", "radio_disabled", "layout_version"};
            // Only rows of this parser's service are read.
            Cursor queryLogged = QueryHelper.queryLogged(r, "newspapers", strArr, NewspaperQuery.buildServiceIdClause(new Long[]{j2}), null, null);
            if (queryLogged != null) {
                try {
                    while (queryLogged.moveToNext()) {
                        String cid = queryLogged.getString(0);
                        long storedLatest = queryLogged.getLong(1);
                        long storedActivated = queryLogged.getLong(2);
                        int issueVersion = queryLogged.getInt(3);
                        String expungeVersion = queryLogged.getString(4);
                        int radioDisabled = queryLogged.getInt(5);
                        int layoutVersion = queryLogged.getInt(6);
                        Issue issue = (Issue) hashtable.get(cid);
                        if (issue != null) {
                            // A stored date of 0 means none; otherwise dates only move forward:
                            // parsed 1000 with stored 2000 gives 2000, while parsed 3000 with
                            // stored 2000 keeps 3000.
                            if (storedLatest > 0) {
                                Date date = issue.issueDate;
                                if (date == null || date.getTime() < storedLatest) {
                                    issue.issueDate = new Date(storedLatest);
                                }
                            }
                            if (storedActivated > 0) {
                                Date date2 = issue.activatedDate;
                                if (date2 == null || date2.getTime() < storedActivated) {
                                    issue.activatedDate = new Date(storedActivated);
                                }
                            }
                            // Versions and the sound flag come from storage unconditionally;
                            // issues with no stored row keep their parsed values.
                            issue.issueVersion = issueVersion;
                            issue.expungeVersion = expungeVersion;
                            issue.soundDisabled = radioDisabled;
                            issue.layoutVersion = layoutVersion;
                        }
                    }
                } finally {
                    // The cursor is closed even if reading a row throws.
                    queryLogged.close();
                }
            }
        }
        // If no database is returned, nothing is written and the parsed list is still returned.
        SQLiteDatabase r2 = AppContainer.getInstance().dataStorageHelper.openDatabase();
        if (r2 != null) {
            try {
                r2.beginTransaction();
                // cleanTables runs inside the same transaction, so its changes are rolled back
                // with the rest if a later step throws.
                categoryParser.catalog.cleanTables(r2);

                // When nothing is featured, the featured fields are left untouched; otherwise
                // issues missing from the map get featured false and a null featuredOrder.
                if (!hashMap.isEmpty()) {
                    for (Iterator it2 = list2.iterator(); it2.hasNext(); ) {
                        Issue issue = (Issue) it2.next();
                        issue.featured = hashMap.containsKey(issue.cid);
                        issue.featuredOrder = (Integer) hashMap.get(issue.cid);
                    }
                }
                // Countries, shared categories and regions are inserted before the issues.
                CountryTable.insertAll(r2, hashMap3.values());
                CategoryTable.insertAll(r2, hashMap2.values());
                CategoryTable.insertAll(r2, hashMap4.values());
                AppContainer.getInstance().getLibraryRepository().saveAll(r2, list2);
                Iterator it3 = list2.iterator();
                while (it3.hasNext()) {
                    Issue issue = (Issue) it3.next();
                    // parentCid joins the parent list unless it is empty, equals the issue's own
                    // cid or is already present.
                    if (!TextUtils.isEmpty(issue.parentCid) && !issue.cid.equals(issue.parentCid)) {
                        if (issue.parents == null) {
                            issue.parents = new ArrayList<>();
                        }
                        if (!issue.parents.contains(issue.parentCid)) {
                            issue.parents.add(issue.parentCid);
                        }
                    }
                    List<String> list3 = issue.parents;
                    if (list3 != null && !list3.isEmpty()) {
                        // Parent links are written only for issues with at least one parent.
                        SupplementTable.insertAll(r2, issue.cid, categoryParser.service.serviceId, issue.parents);
                    }
                }
                Iterator it4 = list.iterator();
                while (it4.hasNext()) {
                    // Group rules are saved through the home repository, which is not given this
                    // transaction's database handle.
                    AppContainer.getInstance().getHomeRepository().insert((RawIssueData) it4.next());
                }
                // Reached only if every step above succeeded; any exception is printed and
                // swallowed, and endTransaction then rolls the whole save back.
                r2.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                r2.endTransaction();
            }
        }
        // The same list passed to the constructor is returned, whether or not the save succeeded.
        return list2;
    }
}
