package com.evsanor.pressreader.android.oem;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The application in tests (robolectric.properties): OemApplication as the manifest names it, then
 * the app's server settings pointed at a port that nothing answers on, so that no test depends on
 * what answers at the address the resources name. AppStart.start() points them at the server
 * replacement instead.
 */
public class ClosedPortApplication extends OemApplication {

    /** Holds the port while the JVM runs, bound but not listening: a connection is refused, and no other socket takes it. */
    private static Socket closed;

    @Override
    public void onCreate() {
        super.onCreate();
        try {
            if (closed == null) {
                closed = new Socket();
                closed.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        AppStart.pointAt(address() + "/services/", address() + "/online/");
    }

    /** The address of the held port, for tests of the offline path. */
    public static String address() {
        return "http://127.0.0.1:" + closed.getLocalPort();
    }
}
