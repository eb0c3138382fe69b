/*
 * Query parameters naming the opinion by its webName, under the key opinion.
 */
package app.articles.parse;

import java.util.HashMap;

public class OpinionQueryParams extends HashMap<String, String> {

    public OpinionQueryParams(OpinionFeed opinionFeed) {
        put("opinion", opinionFeed.opinion.webName);
    }
}
