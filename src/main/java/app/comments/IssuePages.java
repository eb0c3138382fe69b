/*
 * Describes a selection of pages within an issue. It can be built from JSON, from an issue id and
 * a service, or from a bookmark. Two instances are equal when their issue values match and both
 * hold the same set of page numbers. setEntries stores section entries and caches their ids in
 * labelIds.
 */
package app.comments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.pressreader.android.core.Service;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

public class IssuePages {
    public String id;
    public String title;
    public String issue;
    /**
     * Stays null when built from a JSON object whose pages array is empty.
     */
    public Set<Integer> pages;
    public List<PageInfo> articles;
    public Set<SectionItem> entries;
    public Set<String> labelIds;
    public Date date;
    public Service service;

    /**
     * SimpleDateFormat is not thread-safe, so this shared static instance must not be used from
     * several threads at once.
     */
    public static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("d MMM yyyy", Locale.US);

    public IssuePages(JsonElement jsonElement) {
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        id = jsonObject.get("id").getAsString();
        issue = jsonObject.get("issue").getAsString();
        JsonArray jsonArray = jsonObject.get("pages").getAsJsonArray();
        // An empty array leaves pages null rather than setting an empty set.
        if (jsonArray.size() > 0) {
            pages = new HashSet<>();
            int i = 0;
            while (i < jsonArray.size()) {
                int page = jsonArray.get(i++).getAsInt();
                pages.add(page);
            }
        }
    }

    /**
     * Equal sizes plus containment means the two sets hold the same numbers in any order: {1, 2}
     * matches {2, 1}, but {1, 2} does not match {1, 2, 3}. Throws when pages is null.
     */
    public boolean matchesPages(Set<Integer> matchPages) {
        return pages.size() == matchPages.size() && matchPages.containsAll(pages);
    }

    public IssuePages(String issueId, Service service) {
        id = issueId;
        this.service = service;
    }

    /**
     * Copies the bookmark's id, page numbers and page list. issue stays null, so equality then
     * depends on the other side's issue also being null.
     */
    public IssuePages(Bookmark bookmark, Service service) {
        id = bookmark.fallbackId;
        title = bookmark.ownerAccountNumber;
        pages = bookmark.pageNumbers;
        articles = bookmark.pages;
        this.service = service;
    }

    public void setEntries(Set<SectionItem> entries) {
        this.entries = entries;
        // entries must not be null; duplicate ids collapse into one label id.
        labelIds = new HashSet<>(this.entries.size());
        for (SectionItem sectionItem : entries) {
            labelIds.add(sectionItem.id);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof IssuePages) {
            IssuePages pages2 = ((IssuePages) o);
            // Issues are compared null-safely; pages null on either side
            // means not equal.
            return Objects.equals(pages2.issue, issue)
                    && pages != null
                    && pages2.pages != null
                    && matchesPages(pages2.pages);
        }
        return false;
    }
}
