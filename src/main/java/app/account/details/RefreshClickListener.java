/*
 * Shows progress, then runs a RemoveServiceTask for the controller on the shared thread pool
 * executor, so the removal work stays off the main thread.
 */
package app.account.details;

import android.os.AsyncTask;
import android.view.View;

public final class RefreshClickListener implements View.OnClickListener {

    public final AccountDetailsController owner;

    public RefreshClickListener(AccountDetailsController controller) {

        owner = controller;
    }

    @Override
    public void onClick(View v) {
        owner.showProgress();
        new RemoveServiceTask(owner).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
