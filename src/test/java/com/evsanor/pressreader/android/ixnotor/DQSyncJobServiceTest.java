/*
 * Runs the sync job's onStartJob with the setIxnotor flag off and then on, counting catalog checks
 * through DQSyncIntentServiceTest's stub. A periodic job with id 7 is scheduled first, so the off
 * case has a pending job whose cancellation can be seen.
 */
package com.evsanor.pressreader.android.ixnotor;

import static org.junit.Assert.assertEquals;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;
import app.issue.download.MyLibraryCatalog;
import dagger.Lazy;

/** The sync job checks for new issues while auto delivery is on, and cancels its pending jobs when it is off. */
@RunWith(RobolectricTestRunner.class)
public class DQSyncJobServiceTest {

    @Test
    public void syncRunsOnlyWithAutoDelivery() {
        DQSyncJobService service = Robolectric.buildService(DQSyncJobService.class).create().get();
        AppContainer container = AppContainer.getInstance();
        Lazy<MyLibraryCatalog> saved = container.pressMediatorProvider;
        DQSyncIntentServiceTest.CountingCatalog catalog = new DQSyncIntentServiceTest.CountingCatalog();
        container.pressMediatorProvider = () -> catalog;
        JobScheduler scheduler = (JobScheduler) service.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // 3600000 ms is one hour; the job is there only to be cancelled.
        scheduler.schedule(new JobInfo.Builder(7, new ComponentName(service, DQSyncJobService.class))
                .setPeriodic(3600000L).build());
        try {
            // With the first argument false the job must neither check nor leave any pending job.
            container.getSettings().setIxnotor(false, true);
            service.onStartJob(null);
            assertEquals(0, catalog.checks);
            assertEquals(0, scheduler.getAllPendingJobs().size());

            // Once the flag is true, one job start gives one check, so the count goes from 0 to 1.
            container.getSettings().setIxnotor(true, true);
            service.onStartJob(null);
            assertEquals(1, catalog.checks);
        } finally {
            container.pressMediatorProvider = saved;
        }
    }
}
