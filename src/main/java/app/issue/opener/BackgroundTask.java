/*
 * An AsyncTask whose background step always throws AbstractMethodError once executed.
 */
package app.issue.opener;

import android.os.AsyncTask;

public class BackgroundTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(final Void... params) {
        throw new AbstractMethodError();
    }
}
