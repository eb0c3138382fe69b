/*
 * Top news request parameters that start with only "comment" set to "LatestByAll".
 */
package app.articles.parse;

import java.util.HashMap;

public class TopNewsParams extends HashMap<String, String> {
    public TopNewsParams(TopNewsFeedProvider provider) {
        put("comment", "LatestByAll");
    }
}
