/*
 * Runs a scheduled job that checks for new issues when the settings allow syncing, and otherwise
 * reports that sync is unavailable.
 */
package com.evsanor.pressreader.android.ixnotor;

import android.annotation.TargetApi;
import android.app.job.JobParameters;
import android.app.job.JobService;

import app.di.AppContainer;
import app.logging.LogRouter;
import app.view.util.AppUtils;

@TargetApi(21)
public class DQSyncJobService extends JobService {

    @Override
    public void onCreate() {
        super.onCreate();
        // The container is created here because onStartJob reads it through getInstance.
        AppContainer.create(getApplicationContext());
        LogRouter.broadcast.info("DQSyncJobService", "Service created");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogRouter.broadcast.info("DQSyncJobService", "Service destroyed");
    }

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        LogRouter.broadcast.debug("DQSyncJobService", "onStartJob");

        if (AppContainer.getInstance().getSettings().canSync()){
            AppContainer.getInstance().getPressMediator().checkForNewIssues(true);
        } else {
            AppUtils.onSyncUnavailable(getApplicationContext());
        }

        // Marks the job finished with false, so the scheduler does not reschedule it.
        jobFinished(jobParameters, false);
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        // Returning false tells the scheduler not to reschedule a job that it stops.
        return false;
    }
}
