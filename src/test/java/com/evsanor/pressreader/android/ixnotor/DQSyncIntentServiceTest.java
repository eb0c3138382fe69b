/*
 * Replaces the shared AppContainer's catalog provider with a counting stub, feeds the intent
 * service hand-built push intents and counts the checkForNewIssues calls. The provider is restored
 * in finally because AppContainer is one instance shared by every test in the JVM.
 */
package com.evsanor.pressreader.android.ixnotor;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.di.AppContainer;
import app.issue.download.MyLibraryCatalog;
import dagger.Lazy;

/** A silent push asks the library to check for new issues only when it says content-available 1. */
@RunWith(RobolectricTestRunner.class)
public class DQSyncIntentServiceTest {

    /**
     * Records checks instead of running them; DQSyncJobServiceTest reuses it.
     */
    static class CountingCatalog extends MyLibraryCatalog {
        int checks;

        CountingCatalog() {
            super(null);
        }

        @Override
        public void checkForNewIssues(boolean background) {
            checks++;
        }
    }

    /**
     * Integer values go in as ints and anything else is cast to String. With nested true the
     * payload sits under the "aps" extra, otherwise its keys are top-level extras.
     */
    private static Intent push(String key, Object value, boolean nested) {
        Bundle payload = new Bundle();
        if (value instanceof Integer) {
            payload.putInt(key, (Integer) value);
        } else {
            payload.putString(key, (String) value);
        }
        Intent intent = new Intent();
        if (nested) {
            intent.putExtra("aps", payload);
        } else {
            intent.putExtras(payload);
        }
        return intent;
    }

    @Test
    public void onlyContentAvailableOneStartsASync() {
        AppContainer container = AppContainer.getInstance();
        Lazy<MyLibraryCatalog> saved = container.pressMediatorProvider;
        CountingCatalog catalog = new CountingCatalog();
        container.pressMediatorProvider = () -> catalog;
        try {
            DQSyncIntentService service = Robolectric.buildService(DQSyncIntentService.class).create().get();
            // Two forms that count: "content-available" as the string "1" under "aps", and
            // "do-get-messages-only" as a top-level int, so checks reaches 2.
            service.onHandleIntent(push("content-available", "1", true));
            service.onHandleIntent(push("do-get-messages-only", 1, false));
            assertEquals(2, catalog.checks);

            // A "0" value, an unrelated "alert" key and a null intent each leave the count at 2.
            service.onHandleIntent(push("content-available", "0", false));
            service.onHandleIntent(push("alert", "1", true));
            service.onHandleIntent(null);
            assertEquals(2, catalog.checks);
        } finally {
            container.pressMediatorProvider = saved;
        }
    }
}
