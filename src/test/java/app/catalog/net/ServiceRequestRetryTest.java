package app.catalog.net;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.evsanor.pressreader.android.oem.AppStart;
import com.evsanor.pressreader.android.oem.ClosedPortApplication;

import java.net.ConnectException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import app.di.AppContainer;
import server.StubServer;

/**
 * A request whose server does not answer switches server once and then gives the network error
 * to its caller (it used to recurse until the stack overflowed).
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestRetryTest {

    @Test
    public void aRequestToAClosedPortEndsWithTheConnectError() throws Exception {
        // The test Application points the server paths at a port that nothing answers on.
        ServiceRequest.serverUrls.put(ServiceRequest.serverKey, ClosedPortApplication.address() + "/services/");
        try {
            new ServiceRequest("get-issue-dates", false, false).sendRequest(null, null, 2000);
            fail("no error");
        } catch (ConnectException expected) {
            // the network error, not a StackOverflowError
        }
    }

    @Test
    public void aDeviceModelWithAPercentSignStillReachesTheServer() throws Exception {
        StubServer server = AppStart.served();
        ServiceRequest.serverUrls.put(ServiceRequest.serverKey, server.servicesUrl());
        ReflectionHelpers.setField(AppContainer.getInstance().deviceSettings, "model", "Tab 10%");
        new ServiceRequest("get-images-url", false, false).sendRequest(null, null, 2000);
        assertTrue(server.log.toString(), server.log.contains("get-images-url"));
    }
}
