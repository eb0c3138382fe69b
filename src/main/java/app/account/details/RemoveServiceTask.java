/*
 * Background task that deauthorizes the controller's service and registers the device again with
 * the service's URL and name. Afterward it tells the parent AccountHost to retry, unless the
 * controller is finishing.
 */
package app.account.details;

import android.os.AsyncTask;

import app.di.AppContainer;

public class RemoveServiceTask extends AsyncTask<Void, Void, Void> {
    public final AccountDetailsController owner;

    public RemoveServiceTask(AccountDetailsController x) {
        super();
        owner = x;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            AppContainer.getInstance().getDownloadManager().deauthorize(owner.service, false);
            AppContainer.getInstance().getDownloadManager().registerDevice(owner.service.getUrl(), owner.service.getName());

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        if (!owner.isFinishing()) {
            ((AccountDetailsController.AccountHost) owner.getParentController()).onRetry();
        }
    }
}
