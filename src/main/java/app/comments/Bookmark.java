/*
 * Builds a bookmark from a JSON object whose keys are looked up in lower case. The id falls back
 * to the caller's value, each entry of the pages array becomes a PageInfo, and the owner
 * sub-object supplies nickname, photo URL and account number. Page numbers are gathered alongside
 * the pages, maxPage ends up as the largest scaledHeight among them, and firstCid comes from the
 * first page entry.
 */
package app.comments;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Bookmark {
    public String bookmarkId;
    public String fallbackId;
    public String firstCid;
    public int maxPage;
    public String ownerAccountNumber;
    public String ownerNickname;
    public String ownerPhotoUrl;
    public Set<Integer> pageNumbers;
    public List<PageInfo> pages;

    public Bookmark(JsonObject jsonObject, String fallbackId) {
        this.bookmarkId = AppUtils.getStringOrDefault(jsonObject, "BookmarkId".toLowerCase(), fallbackId);
        this.fallbackId = fallbackId;
        JsonArray asJsonArray = AppUtils.getJsonElementByPath(jsonObject, "Pages".toLowerCase()).getAsJsonArray();
        int size = asJsonArray.size();
        // With an empty pages array, pages, pageNumbers and firstCid stay null and maxPage stays
        // 0, so callers must handle null lists.
        if (size > 0) {
            this.pages = new ArrayList(size);
            // The LinkedHashSet keeps page numbers in first-seen order and drops repeats, while
            // pages keeps every entry; two entries for page 3 give two PageInfo objects but one
            // number.
            this.pageNumbers = new LinkedHashSet(size);
            for (int i = 0; i < size; i++) {
                PageInfo pageInfo = new PageInfo(asJsonArray.get(i).getAsJsonObject());
                this.pages.add(pageInfo);
                this.pageNumbers.add(Integer.valueOf(pageInfo.pageNumber));
            }
            this.maxPage = 0;
            for (PageInfo page : this.pages) {
                // This compares and stores scaledHeight.
                if (page.scaledHeight > this.maxPage) {
                    this.maxPage = page.scaledHeight;
                }
            }
            // firstCid is taken from the first array entry, not from the entry with the lowest
            // page number.
            this.firstCid = this.pages.get(0).cid;
        }
        JsonObject asJsonObject = AppUtils.getJsonElementByPath(jsonObject, "Owner".toLowerCase()).getAsJsonObject();
        this.ownerNickname = AppUtils.getJsonElementByPath(asJsonObject, "Nickname".toLowerCase()).getAsString();
        this.ownerPhotoUrl = AppUtils.getJsonElementByPath(asJsonObject, "PhotoUrl".toLowerCase()).getAsString();
        this.ownerAccountNumber = AppUtils.getJsonElementByPath(asJsonObject, "EnAccountNumber".toLowerCase()).getAsString();
    }
}
