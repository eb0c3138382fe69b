/*
 * Immutable value bundling a search query with a page size and a view type. Equality, hashing and
 * the string form all derive from these three fields, so two instances with equal fields compare
 * and hash alike.
 */
package app.search;

import kotlin.jvm.internal.Intrinsics;

public final class SearchArticleParams {

    public final SearchQuery params;
    public final int pageSize;
    public final String viewType;

    public SearchArticleParams(SearchQuery params, int pageSize, String viewType) {
        this.params = params;
        this.pageSize = pageSize;
        this.viewType = viewType;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise the other object must be a SearchArticleParams
        // with the same page size and null-tolerant equal query and view type.
        if (this != other) {
            if (other instanceof SearchArticleParams) {
                SearchArticleParams that = (SearchArticleParams)other;
                if (Intrinsics.areEqual(params, that.params) && pageSize == that.pageSize && Intrinsics.areEqual(viewType, that.viewType)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {

        int paramsHash = params != null ? params.hashCode() : 0;
        // Combines the fields with multiplier 31: e.g. paramsHash 0 and pageSize 20 give
        // (0*31+20)*31 = 620, and the view type's hash, or 0 when it is null, is then added.
        int result = (paramsHash * 31 + pageSize) * 31;
        String type = viewType;
        return result + (type != null ? type.hashCode() : 0);
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SearchArticleParams(params=").append(params).append(", pageSize=").append(pageSize).append(", viewType=");
        String type = viewType;
        builder.append(type);
        builder.append(")");
        return builder.toString();
    }
}
