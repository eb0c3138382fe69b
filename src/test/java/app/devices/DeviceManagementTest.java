package app.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bluelinelabs.conductor.Router;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.core.Service;
import com.evsanor.pressreader.android.core.net.exception.DeviceLimitException;
import com.evsanor.pressreader.android.devicemanagement.model.AccountDevice;
import com.evsanor.pressreader.android.oem.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.StringReader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.auth.device.AccountDeviceParser;
import app.auth.device.DeviceAuthPresenter;
import app.catalog.net.ServiceRequest;
import app.di.AppContainer;
import app.dialog.Resource;
import app.dialog.ServiceRepository;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

/** Manage devices: the device-limit error opens the account's devices; deauthorizing one asks first, then tells the server. */
@RunWith(RobolectricTestRunner.class)
public class DeviceManagementTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void deviceLimitOpensTheListAndDeauthorizingAsksThenSends() throws Exception {
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        List<String> requests = new ArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        try {
            Main main = Robolectric.buildActivity(Main.class).setup().get();
            ServiceRepository services = AppContainer.getInstance().getSyncManager();
            Service service = new Service();
            service.setName(String.valueOf(services.generalInfo.serviceName));
            service.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            services.servicesById.put(service.getName(), service);
            ArrayList<AccountDevice> devices = new ArrayList<>(Arrays.asList(
                    new AccountDevice("A-1", "C-1", "Kitchen tablet", 1700000000L, 1690000000L),
                    new AccountDevice("A-2", "C-2", "Phone", 1700000000L, 1690000000L)));

            new DeviceAuthPresenter(main, false, false)
                    .handleAuthorizationError(new DeviceLimitException(201, "limit", devices, "reader"), () -> { });
            idle();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            Router router = main.dialogRouter;
            DeviceManagementFragment screen = (DeviceManagementFragment)
                    router.getBackstack().get(router.getBackstackSize() - 1).controller();
            RecyclerView list = screen.getView().findViewById(R.id.recycler_view);
            assertEquals(2, list.getAdapter().getItemCount());
            list.measure(0, 0);
            list.layout(0, 0, 1000, 2000);
            View first = list.getChildAt(0);
            assertEquals("Kitchen tablet", ((TextView) first.findViewById(R.id.name)).getText().toString());

            first.findViewById(R.id.deauthorize).performClick();
            idle();
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(String.format(main.getString(R.string.device_management_dialog_title), "Kitchen tablet"),
                    ((TextView) confirm.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
            assertTrue(requests.isEmpty());
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertTrue(requests.toString(), requests.get(0).contains("<activation-number>A-1</activation-number>"));
            assertTrue(requests.get(0).contains("<user-name>reader</user-name>"));
            // The server refused: the screen shows the failure.
            assertTrue(screen.getViewModel().getDevices().getValue() instanceof Resource.Failure);
            assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.data_status_view).getVisibility());
        } finally {
            server.stop(0);
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void activationsAreReadFromTheResponseAndABadDateStopsTheParse() throws Exception {
        ServiceRequest request = new ServiceRequest("get-activations", false, false);
        List<AccountDevice> devices = new ArrayList<>();
        request.responseElement.getChild("activation").setStartElementListener(new AccountDeviceParser(devices));
        parse(request, "<nd><response>"
                + "<activation activation-number='A-1' client-number='C-1' client-name='Tablet' last-active-at='1700000000' created-at='1690000000'/>"
                + "<activation activation-number='A-2' client-number='C-2' client-name='Phone' last-active-at='5' created-at='4'/>"
                + "</response></nd>");
        assertEquals(Arrays.asList(new AccountDevice("A-1", "C-1", "Tablet", 1700000000L, 1690000000L),
                new AccountDevice("A-2", "C-2", "Phone", 5L, 4L)), devices);

        devices.clear();
        try {
            parse(request, "<nd><response><activation activation-number='A-3' client-number='C-3' client-name='Old' created-at='4'/></response></nd>");
            throw new AssertionError("a device without its last-active date was read");
        } catch (NumberFormatException expected) {
            assertTrue(devices.isEmpty());
        }
    }

    // The JVM's SAX parser: Android's Xml.parse needs the native Expat library that this host lacks.
    private static void parse(ServiceRequest request, String xml) throws Exception {
        javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(request.rootElement.getContentHandler());
        reader.parse(new org.xml.sax.InputSource(new StringReader(xml)));
    }
}
