/*
 * Drives device management against StubServer. An account is signed up through the UI, and a
 * second device is registered by posting the service XML request straight to the server. Then the
 * device screen is opened through More and the account details. The test finds the tablet's row by
 * name, confirms the deauthorize dialog and waits for the list to drop to one entry, then reopens
 * the screen to read the server's list. A second test feeds activation XML through
 * ServiceRequest's element listeners into AccountDeviceParser.
 */
package app.devices;

import app.publications.hub.CatalogBrowseJobTest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import com.evsanor.pressreader.android.oem.AppStart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.account.AccountSteps;
import app.auth.device.AccountDeviceParser;
import app.catalog.net.ServiceRequest;
import server.StubServer;

/**
 * Manage devices, from the program's start against the server replacement: the account's devices
 * are listed on the account details' device screen, and one of them is signed out of the account.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

    /** The account signed in on a second device, as that device's own sign-in sends it. */
    private static void signInElsewhere(StubServer server, String email, String password, String name) throws Exception {
        // A universal-register request with the sign-up's credentials, a client number and the
        // client name that the device list shows later.
        String body = "<?xml version='1.0' encoding='utf-8'?><nd version='1.0'><client-info>"
                + "<default-service-name>NewsApp</default-service-name></client-info><request id='0' type='universal-register'>"
                + "<service-name>NewsApp</service-name><authentication><user-name>" + email + "</user-name><user-password>"
                + password + "</user-password><client-number>4242</client-number></authentication><client-name>" + name
                + "</client-name></request></nd>";
        // setDoOutput makes HttpURLConnection send the body as a POST; reading the response
        // completes the exchange.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.servicesUrl()).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        // An activation-number in the reply shows that the server registered the device.
        assertTrue(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("<activation-number>"));
    }

    /** More, the account button, then the details' device management. */
    private static DeviceManagementFragment openDevices(AppStart app) {
        new AccountSteps(app).more();
        AppStart.tap(app.main.findViewById(R.id.button_account));
        AccountSteps.scrollAndTap(AccountSteps.top(app.main.router).getView(), app.main.getString(R.string.manage_devices));
        // The device screen is the new top of the main router; the cast fails if navigation ended
        // anywhere else.
        return (DeviceManagementFragment) AccountSteps.top(app.main.router);
    }

    @Test
    public void theAccountsDevicesAreListedAndOneIsSignedOut() throws Exception {
        AppStart app = AppStart.start();
        new AccountSteps(app).signUp("ann@example.com", "first-pass", "Ann", "Lee");
        signInElsewhere(app.server, "ann@example.com", "first-pass", "Kitchen tablet");

        DeviceManagementFragment screen = openDevices(app);
        RecyclerView list = screen.getView().findViewById(R.id.recycler_view);
        // Two devices: the one that signed up and the tablet.
        assertEquals(2, list.getAdapter().getItemCount());
        View tablet = null;
        // Only rows currently attached as children are scanned; if the tablet's row is not among
        // them, tablet stays null and the tap below fails.
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Kitchen tablet".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.name)).getText())) {
                tablet = list.getChildAt(i);
            }
        }

        AppStart.tap(tablet, app.main.getString(R.string.device_management_deauthorize));
        AlertDialog confirm = (AlertDialog) AppStart.dialog();
        // The dialog title is the device_management_dialog_title format filled with the device's
        // name.
        assertEquals(String.format(app.main.getString(R.string.device_management_dialog_title), "Kitchen tablet"),
                ((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        AppStart.tap(confirm.getButton(DialogInterface.BUTTON_POSITIVE));
        // A copy the lambda can capture, because screen is reassigned below and is therefore not
        // effectively final.
        DeviceManagementFragment shown = screen;
        // Deauthorizing completes asynchronously, so until polls the adapter's count until it
        // reaches one.
        CatalogBrowseJobTest.until(
                () -> ((RecyclerView) shown.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount() == 1);
        assertEquals(1, ((RecyclerView) screen.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        // Opened again, the list comes from the server: the tablet is gone, this phone stays.
        screen = openDevices(app);
        assertEquals(1, ((RecyclerView) screen.getView().findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // Signing the other device out leaves this account still registered.
        assertTrue(AccountSteps.account().isRegisteredUser());
    }

    @Test
    public void activationsAreReadFromTheResponseAndABadDateStopsTheParse() throws Exception {
        // The request builds its element tree for get-activations; every activation element under
        // the response fires the listener attached below.
        ServiceRequest request = new ServiceRequest("get-activations", false, false);
        List<AccountDevice> devices = new ArrayList<>();
        request.responseElement.getChild("activation").setStartElementListener(new AccountDeviceParser(devices));
        parse(request, "<nd><response>"
                + "<activation activation-number='A-1' client-number='C-1' client-name='Tablet' last-active-at='1700000000' created-at='1690000000'/>"
                + "<activation activation-number='A-2' client-number='C-2' client-name='Phone' last-active-at='5' created-at='4'/>"
                + "</response></nd>");
        // The attributes map in order to activation number, client number, client name,
        // last-active time and creation time, the last two read as longs; the list comparison uses
        // AccountDevice's equals.
        assertEquals(Arrays.asList(new AccountDevice("A-1", "C-1", "Tablet", 1700000000L, 1690000000L),
                new AccountDevice("A-2", "C-2", "Phone", 5L, 4L)), devices);

        // A missing last-active-at makes the number parse throw NumberFormatException out of the
        // SAX parse, and no device is added.
        devices.clear();
        try {
            parse(request, "<nd><response><activation activation-number='A-3' client-number='C-3' client-name='Old' created-at='4'/></response></nd>");
            // Reached only if the parse accepted the incomplete element.
            throw new AssertionError("a device without its last-active date was read");
        } catch (NumberFormatException expected) {
            assertTrue(devices.isEmpty());
        }
    }

    // The JVM's SAX parser: Android's Xml.parse needs the native Expat library that this host lacks.
    private static void parse(ServiceRequest request, String xml) throws Exception {
        // A namespace-aware SAX reader with the root element's ContentHandler, so parse events
        // reach the listeners the request registered.
        javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(request.rootElement.getContentHandler());
        reader.parse(new org.xml.sax.InputSource(new StringReader(xml)));
    }
}
