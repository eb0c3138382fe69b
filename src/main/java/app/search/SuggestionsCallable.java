/*
 * Builds prefix suggestions for the text typed so far from the full-text suggestions table. The
 * query is reduced to word tokens and each becomes a prefix term for MATCH. snippet extracts the
 * matched words, which are cleaned, deduplicated case-insensitively and returned as StringHolder
 * results, up to the limit. A match text shorter than three characters returns an empty list.
 */
package app.search;

import android.database.Cursor;
import android.text.TextUtils;

import app.catalog.net.StringHolder;


import java.util.ArrayList;
import java.util.HashSet;
import java.util.Objects;
import java.util.concurrent.Callable;

public final class SuggestionsCallable implements Callable {
    public final SearchIndex database;
    public final int limit;
    public final String query;

    public SuggestionsCallable(SearchIndex searchIndex, String query, int limit) {
        this.database = searchIndex;
        this.query = query;
        this.limit = limit;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        SearchIndex searchIndex = this.database;
        String query = this.query;
        int limit = this.limit;
        Objects.requireNonNull(searchIndex);
        // A trailing space means a word was finished, so the snippet is asked for one extra token,
        // which takes in the next word.
        boolean endsWithSpace = query != null && query.length() > 0 && query.charAt(query.length() - 1) == ' ';
        // Punctuation is stripped and whitespace collapsed before splitting. Example: "new  york!"
        // becomes ["new", "york"]. Input that strips to nothing gives one empty token. A null
        // query throws NullPointerException here.
        String[] words = query.replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim().split("\\s");
        int length = words.length;
        StringBuilder sb = new StringBuilder();
        int termCount = length;
        // Continuing the example: the terms become "new* york*" and termCount is 2, or 3 if the
        // input ended with a space. An empty token gives "*", length 1, so no query runs.
        for (int index = 0; index < length; index++) {
            sb.append(words[index]);
            sb.append("*");
            if (index < termCount - 1) {
                sb.append(" ");
            }
        }
        if (endsWithSpace) {
            termCount++;
        }
        int snippetTokens = termCount;
        String matchQuery = sb.toString();
        ArrayList arrayList = new ArrayList();
        // The length counts the asterisks too. A single letter "a" gives "a*" (2) and is skipped,
        // while "ab" gives "ab*" and runs.
        if (matchQuery.length() >= 3) {
            StringBuilder sqlBuilder = new StringBuilder();
            sqlBuilder.append("SELECT DISTINCT (snippet(");
            sqlBuilder.append("suggestions");
            // The snippet arguments are empty start, end and ellipsis markers, column -1 for any
            // column, and the token count computed above as the snippet size.
            sqlBuilder.append(",'','','', -1, ");
            sqlBuilder.append(snippetTokens);
            sqlBuilder.append(")) AS term FROM ");
            sqlBuilder.append("suggestions");
            sqlBuilder.append(" WHERE ");
            sqlBuilder.append("suggestions").append(" MATCH '").append(matchQuery).append("' LIMIT ");
            String sql = sqlBuilder.append(limit).append(";").toString();
            HashSet hashSet = new HashSet();
            Cursor cursor = searchIndex.database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                String term = cursor.getString(0).replaceAll("[^\\w\\d\\s]", "").replaceAll("\\s+", " ").trim();
                // Only the first spelling seen survives: for "New York" and "new york", the
                // earlier one is kept with its original case.
                if (!TextUtils.isEmpty(term) && !hashSet.contains(term.toLowerCase())) {
                    hashSet.add(term.toLowerCase());
                    arrayList.add(new StringHolder(term));
                }
            }
            cursor.close();
        }
        return arrayList;
    }
}
