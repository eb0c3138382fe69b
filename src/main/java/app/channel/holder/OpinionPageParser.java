/*
 * Turns one page of a user-list response into profiles added to a shared PagedData. apply stores
 * the response's "Total" as the page's total count, wraps each element of "Items" in a UserProfile
 * appended to the page's items, and returns that same items list. Since items are appended rather
 * than replaced, the list grows with each page parsed.
 */
package app.channel.holder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.social.profile.UserProfile;
import j.a.a.a.p2.paging.PagedData;

public final class OpinionPageParser implements io.reactivex.functions.Function {
    public final PagedData page;

    public OpinionPageParser(PagedData page) {
        this.page = page;
    }

    @Override
    public final Object apply(Object obj) {
        PagedData page = this.page;
        JsonObject response = ((JsonElement) obj).getAsJsonObject();
        page.totalCount = response.get("Total").getAsInt();
        for (JsonElement element : response.getAsJsonArray("Items")) {
            page.items.add(new UserProfile(element));
        }
        return page.items;
    }
}
