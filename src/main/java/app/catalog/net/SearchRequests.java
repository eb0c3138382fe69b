/*
 * Builds and sends the search/GetArticles GET request to the default service, turning a
 * SearchQuery's JSON fields into query parameters. Search text and scope are always sent, and
 * optional filters are sent only when their value is non-empty. The date is sent either as a named
 * Range or as StartDate and StopDate. Paging is sent as RowNumber and PageSize.
 */
package app.catalog.net;

import android.text.TextUtils;

import com.google.gson.JsonElement;

import app.search.SearchQuery;
import app.di.AppContainer;
import io.reactivex.Single;
import java.util.Objects;

public final class SearchRequests {
    public static final Single<JsonElement> searchArticles(SearchQuery searchQuery, int i, int i2, SortOrder sortOrder) {
        Objects.requireNonNull(searchQuery, "params");
        Objects.requireNonNull(sortOrder, "sorting");
        ApiRequest apiRequest = new ApiRequest(AppContainer.getInstance().getSyncManager().getDefaultService(), "search/GetArticles");
        String str = "";
        String query = searchQuery.getQuery();
        // A null query is sent as an empty SearchText rather than left out.
        if (query == null) {
            query = str;
        }
        apiRequest.uriBuilder.appendQueryParameter("SearchText", query);
        // optString falls back to ALL only when in is absent.
        String optString = searchQuery.json.optString("in", "ALL");
        if (optString == null) {
            optString = str;
        }
        apiRequest.uriBuilder.appendQueryParameter("SearchIn", optString);
        // author is sent under the name searchAuthor.
        if (!TextUtils.isEmpty(searchQuery.json.optString("author"))) {
            String optString2 = searchQuery.json.optString("author");
            if (optString2 == null) {
                optString2 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("searchAuthor", optString2);
        }
        String optString3 = searchQuery.json.optString("languages");
        // org.json's optString returns a JSON null as the text null, so that text is also skipped
        // for languages.
        if (!TextUtils.isEmpty(optString3) && !Objects.equals(optString3, "null")) {
            if (optString3 == null) {
                optString3 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("Languages", optString3);
        }
        // Unlike languages, a JSON null in newspapers or countries would be sent as the text null.
        if (!TextUtils.isEmpty(searchQuery.json.optString("newspapers"))) {
            String optString4 = searchQuery.json.optString("newspapers");
            if (optString4 == null) {
                optString4 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("Newspapers", optString4);
        }
        if (!TextUtils.isEmpty(searchQuery.json.optString("countries"))) {
            String optString5 = searchQuery.json.optString("countries");
            if (optString5 == null) {
                optString5 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("Countries", optString5);
        }
        // Range is used only when both start and stop are empty, with Anytime as the default. If
        // either is set, both dates are sent, e.g. a start with no stop sends an empty StopDate.
        if (TextUtils.isEmpty(searchQuery.json.optString("start")) && TextUtils.isEmpty(searchQuery.json.optString("stop"))) {
            String optString6 = searchQuery.json.optString("date", "Anytime");
            if (optString6 == null) {
                optString6 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("Range", optString6);
        } else {
            String optString7 = searchQuery.json.optString("start");
            if (optString7 == null) {
                optString7 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("StartDate", optString7);
            String optString8 = searchQuery.json.optString("stop");
            if (optString8 == null) {
                optString8 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("StopDate", optString8);
        }
        // HideSame and HideSnippets carry the stored text and are left out when unset.
        if (!TextUtils.isEmpty(searchQuery.json.optString("hideSimilar"))) {
            String optString9 = searchQuery.json.optString("hideSimilar");
            if (optString9 == null) {
                optString9 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("HideSame", optString9);
        }
        if (!TextUtils.isEmpty(searchQuery.json.optString("hideSnippets"))) {
            String optString10 = searchQuery.json.optString("hideSnippets");
            if (optString10 == null) {
                optString10 = str;
            }
            apiRequest.uriBuilder.appendQueryParameter("HideSnippets", optString10);
        }
        // Every sort order other than Relevance maps to Date.
        String orderBy = sortOrder == SortOrder.Relevance ? "Relevance" : "Date";
        apiRequest.uriBuilder.appendQueryParameter("OrderBy", orderBy);
        // RowNumber is the offset i2 * i, e.g. page size i = 20 and i2 = 3 give 60, while i itself
        // is sent as PageSize.
        String valueOf = String.valueOf(i2 * i);
        if (valueOf == null) {
            valueOf = str;
        }
        apiRequest.uriBuilder.appendQueryParameter("RowNumber", valueOf);
        String valueOf2 = String.valueOf(i);
        if (valueOf2 == null) {
            valueOf2 = str;
        }
        apiRequest.uriBuilder.appendQueryParameter("PageSize", valueOf2);
        Single<JsonElement> vVar = apiRequest.get();
        Objects.requireNonNull(vVar, "searchText\n            .…ing())\n            .get()");
        return vVar;
    }
}
