/*
 * Works as a one-argument Kotlin function that turns one search-result JSON object into a
 * Publication, or into null when it cannot. The date comes from the latestIssue object, which is
 * passed to the owning scope's PublicationSearch.parseIssue, so the publication's issueDate is the
 * date of its latest issue.
 */
package app.catalog.search2;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.catalog.model.Issue;
import app.catalog.model.Publication;

import java.text.SimpleDateFormat;
import java.util.Objects;

public final class PublicationParser extends Lambda implements Function1 {
    public final PublicationSearch.PublicationSearchScope owner;

    public PublicationParser(PublicationSearch.PublicationSearchScope publicationSearchScope) {
        super(1);
        this.owner = publicationSearchScope;
    }

    @Override
    public Object invoke(Object obj) {
        JsonObject jsonObject = (JsonObject) obj;
        Objects.requireNonNull(jsonObject, "it");
        PublicationSearch publicationSearch = this.owner.search;
        SimpleDateFormat simpleDateFormat = PublicationSearch.issueDateFormat;
        Objects.requireNonNull(publicationSearch);
        JsonElement idElement = jsonObject.get("id");
        JsonElement nameElement = jsonObject.get("name");
        JsonElement cidElement = jsonObject.get("cid");
        JsonElement slugElement = jsonObject.get("slug");
        JsonElement latestIssueElement = jsonObject.get("latestIssue");
        JsonElement isFreeElement = jsonObject.get("isFree");
        // isFree is left out of this check. If it is absent, calling getAsBoolean on null throws,
        // and the catch below turns that into null.
        if (idElement == null || nameElement == null || cidElement == null || slugElement == null || latestIssueElement == null) {
            return null;
        }
        try {
            // A latestIssue that is not an object, or one that parseIssue turns down with null,
            // drops the whole publication.
            if (latestIssueElement.isJsonObject()) {
                JsonObject asJsonObject = latestIssueElement.getAsJsonObject();
                Objects.requireNonNull(asJsonObject, "latestIssue.asJsonObject");
                Issue parseIssue = publicationSearch.parseIssue(asJsonObject);
                if (parseIssue != null) {
                    return new Publication(Integer.valueOf(idElement.getAsInt()), nameElement.getAsString(), cidElement.getAsString(), slugElement.getAsString(), parseIssue.date, isFreeElement.getAsBoolean());
                }
            }
            return null;
        } catch (Exception ignored) {
            return null;
        }
    }
}
