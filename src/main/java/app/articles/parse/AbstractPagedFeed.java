/*
 * Base for feeds paged by a string token: isExhausted reports the loaded flag, and reset rewinds
 * the token to "0" without clearing loaded.
 */
package app.articles.parse;

import com.evsanor.pressreader.android.core.Service;

abstract public class AbstractPagedFeed extends AbstractFeedProvider {
    public boolean loaded;
    public String pageToken = "0";

    public AbstractPagedFeed(Service service) {
        super(service);
    }

    @Override
    public boolean isExhausted() {
        return this.loaded;
    }

    @Override
    public void reset() {
        this.pageToken = "0";
    }
}
