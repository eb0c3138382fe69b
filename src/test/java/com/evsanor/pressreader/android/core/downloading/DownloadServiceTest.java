/*
 * Creates DownloadService under Robolectric and registers its binder with the shadow application,
 * so a bind to that component connects to it. It then has the app container's download control
 * bind. After the main looper runs the connection callback, the client holds a service messenger
 * and the service's client list holds exactly the client's reply messenger.
 */
package com.evsanor.pressreader.android.core.downloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.di.AppContainer;
import j.a.a.a.download.DownloadServiceClient;

/** The app's download control binds to the manifest's DownloadService and registers for progress. */
@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {

    @Test
    public void downloadControlBindsAndRegistersWithTheService() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, DownloadService.class));
        // Without this, Robolectric's bindService has no binder to hand the client's connection
        // for this component.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), binder);

        DownloadServiceClient client = (DownloadServiceClient) AppContainer.getInstance().downloadControl;
        client.bindToService();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(client.serviceMessenger);
        assertEquals(1, service.clients.size());
        assertEquals(client.replyMessenger, service.clients.get(0));
    }
}
