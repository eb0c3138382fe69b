/*
 * Declares the search-screen tracking calls. AnalyticsTracker implements each one by logging a
 * fixed event name, followed by the boolean flag or the count where the call takes one.
 */
package app.analytics2;

public interface SearchAnalytics {
    void trackSearchArticleClick(boolean value);

    void trackSearchArticleLoaded(int count, boolean value);

    void trackSearchArticleSeeAllClick();

    void trackSearchArticleTabClick();

    void trackSearchHistoryTermClick();

    void trackSearchInterestClick(boolean value);

    void trackSearchInterestSeeAllClick();

    void trackSearchInterestTabClick();

    void trackSearchPublicationClick(boolean value);

    void trackSearchPublicationSeeAllClick();

    void trackSearchPublicationTabClick();

    void trackSearchResults();
}
