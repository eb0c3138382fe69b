package app.catalog.net;

import static org.junit.Assert.fail;

import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A request whose server does not answer switches server once and then gives the network error
 * to its caller (it used to recurse until the stack overflowed).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestRetryTest {

    @Test
    public void aRequestToAClosedPortEndsWithTheConnectError() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = socket.getLocalPort();
        }
        // The Application filled the server paths; the selected one now names a closed port.
        ServiceRequest.serverUrls.put(ServiceRequest.serverKey, "http://127.0.0.1:" + port + "/services/");
        try {
            new ServiceRequest("get-issue-dates", false, false).sendRequest(null, null, 2000);
            fail("no error");
        } catch (ConnectException expected) {
            // the network error, not a StackOverflowError
        }
    }
}
