package app.controller;

import app.analytics2.CompositeAnalyticsTracker;
import app.settings2.AppSettings2;

import helpers.ServiceLocatorHelper;

/**
 * Counts article reads in state prefs and reports the 10 and 30 read milestones.
 */
public final class ArticleReadCounter implements io.reactivex.functions.Action {
    public final ArticleDetailsViewController controller;

    public ArticleReadCounter(ArticleDetailsViewController articleDetailsViewController) {
        this.controller = articleDetailsViewController;
    }

    @Override
    public final void run() {
        AppSettings2 appSettings2 = ServiceLocatorHelper.getSettings("ServiceLocator.getInstance()");
        // The count starts at 0, so the first read stores 1.
        int i = appSettings2.statePrefs.getInt("article_reads_count", 0) + 1;
        ServiceLocatorHelper.putInt(appSettings2.statePrefs, "article_reads_count", i);
        // Each read milestone is reported to analytics only once
        if (!(i < 30)) {
            if (!appSettings2.statePrefs.getBoolean("article_30_reads", false)) {
                CompositeAnalyticsTracker compositeAnalyticsTracker = this.controller.analyticsTracker;
                compositeAnalyticsTracker.logSessionEnd();
                ServiceLocatorHelper.putBoolean(appSettings2.statePrefs, "article_30_reads", true);
                this.controller.timeoutScheduled = true;
                return;
            }
        }
        if (i >= 10) {
            if (!appSettings2.statePrefs.getBoolean("article_10_reads", false)) {
                CompositeAnalyticsTracker compositeAnalyticsTracker2 = this.controller.analyticsTracker;
                compositeAnalyticsTracker2.resetTracking();
                ServiceLocatorHelper.putBoolean(appSettings2.statePrefs, "article_10_reads", true);
            }
        }
        this.controller.timeoutScheduled = true;
    }
}
