package com.evsanor.pressreader.android.oem;

import java.io.IOException;
import java.net.ServerSocket;

/**
 * The application in tests (robolectric.properties): OemApplication as the manifest names it, then
 * the app's server settings pointed at a port that nothing holds, so that no test depends on what
 * answers at the address the resources name. AppStart.start() points them at the server
 * replacement instead.
 */
public class ClosedPortApplication extends OemApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AppStart.pointAt("http://127.0.0.1:" + port + "/services/", "http://127.0.0.1:" + port + "/online/");
    }
}
