/*
 * Handles push intents on IntentService's worker thread. When the payload, possibly nested under
 * "aps", flags content as available, it asks the press mediator to check for new issues.
 */
package com.evsanor.pressreader.android.ixnotor;

import android.app.IntentService;
import android.content.Intent;
import android.os.Bundle;

import app.di.AppContainer;
import app.logging.LogRouter;

public class DQSyncIntentService extends IntentService {

    public DQSyncIntentService() {
        super("DQSyncIntentService");

        LogRouter.broadcast.debug("DQSyncIntentService", "created");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        LogRouter.broadcast.debug("DQSyncIntentService", "onHandleIntent bundle: " + intent);

        // A null intent, or one without extras, leaves bundle null, and nothing happens.
        Bundle bundle = intent != null ? intent.getExtras() : null;

        // The payload may be nested under "aps"
        if (bundle != null && bundle.containsKey("aps")) {
            bundle = bundle.getBundle("aps");
        }

        try {
            if (bundle != null && !bundle.isEmpty()) {

                Object contentAvailable = null;
                if (bundle.containsKey("content-available")) {
                    contentAvailable = bundle.get("content-available");
                } else if (bundle.containsKey("do-get-messages-only")) {
                    contentAvailable = bundle.get("do-get-messages-only");
                }
                // The first of the two keys that is present decides. Comparing toString() with "1"
                // accepts both the string "1" and the integer 1.
                if (contentAvailable != null && "1".equals(contentAvailable.toString())) {
                    AppContainer.getInstance().getPressMediator().checkForNewIssues(true);
                }
            }
        } catch (Exception e) {
            // Failures are logged and swallowed, so one bad payload does not crash the service.
            LogRouter.broadcast.errorThrowable("DQSyncIntentService", e);
        }
    }
}
