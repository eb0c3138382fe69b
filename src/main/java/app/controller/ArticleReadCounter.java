/*
 * Rx Action that adds one to a read counter kept in app state preferences. The first time the
 * count reaches 10 or 30, it calls an analytics tracker method and saves a flag for that
 * milestone. Every path ends by setting the controller's timeoutScheduled to true.
 */
package app.controller;

import app.analytics2.CompositeAnalyticsTracker;
import app.settings2.AppSettings2;

import app.di.AppContainer;

public final class ArticleReadCounter implements io.reactivex.functions.Action {
    public final ArticleDetailsViewController controller;

    public ArticleReadCounter(ArticleDetailsViewController articleDetailsViewController) {
        this.controller = articleDetailsViewController;
    }

    @Override
    public final void run() {
        AppSettings2 appSettings2 = AppContainer.getInstance().getSettings();
        // An absent key reads as 0, so the first run stores 1.
        int i = appSettings2.statePrefs.getInt("article_reads_count", 0) + 1;
        appSettings2.statePrefs.edit().putInt("article_reads_count", i).apply();
        // Each read milestone is reported to analytics only once
        if (!(i < 30)) {
            // Example: a stored 29 becomes 30. With the 30-read flag unset, the tracker is called,
            // the flag is saved, and the early return skips the 10-read check. At 31 that flag is
            // already set, so control falls through.
            if (!appSettings2.statePrefs.getBoolean("article_30_reads", false)) {
                CompositeAnalyticsTracker compositeAnalyticsTracker = this.controller.analyticsTracker;
                compositeAnalyticsTracker.logSessionEnd();
                appSettings2.statePrefs.edit().putBoolean("article_30_reads", true).apply();
                this.controller.timeoutScheduled = true;
                return;
            }
        }
        // This is also reached at 30 or more once the 30-read flag is set. By then the 10-read
        // flag is normally set as well, so nothing more is called.
        if (i >= 10) {
            if (!appSettings2.statePrefs.getBoolean("article_10_reads", false)) {
                CompositeAnalyticsTracker compositeAnalyticsTracker2 = this.controller.analyticsTracker;
                compositeAnalyticsTracker2.resetTracking();
                appSettings2.statePrefs.edit().putBoolean("article_10_reads", true).apply();
            }
        }
        this.controller.timeoutScheduled = true;
    }
}
