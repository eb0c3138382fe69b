package app.analytics2;

/**
 * Page views named by a path, such as "/similar-articles"; trackers that report screens by path
 * implement it.
 */
public interface PageViewAnalytics {
    void trackPageView(String path);
}
