package com.evsanor.pressreader.android.core.downloading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Xml;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.oem.Main;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.di.AppContainer;
import app.rx.RxBus;
import j.a.a.a.download.IssueHolder;
import app.subscription.events.ResultHolder;
import io.reactivex.disposables.Disposable;
import app.issue.download.LibraryItem;
import app.view.util.AppUtils;
import app.mylibrary.db.MyLibraryItemDbAdapter;
import j.a.a.a.download.DownloadServiceClient;

/** An issue download through the service: activation, file tasks, progress to bound clients, and a refused file. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = IssueDownloadTest.SaxXml.class)
public class IssueDownloadTest {

    /** Android's Xml.parse needs the native Expat library that this host lacks: the JVM's SAX parser stands in. */
    @Implements(Xml.class)
    public static class SaxXml {
        @Implementation
        public static void parse(InputStream in, Xml.Encoding encoding, ContentHandler handler) throws Exception {
            javax.xml.parsers.SAXParserFactory factory = javax.xml.parsers.SAXParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XMLReader reader = factory.newSAXParser().getXMLReader();
            reader.setContentHandler(handler);
            reader.parse(new InputSource(in));
        }
    }

    private static byte[] zip() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] data = new byte[40000];
        new Random(1).nextBytes(data);
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("1.jpg"));
            out.write(data);
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    @Test
    public void activatesFetchesZoomsReportsProgressAndKeepsTheIssueWhenItsPagesAreRefused() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        byte[] zooms = zip();
        CountDownLatch zoomsIn = new CountDownLatch(1);
        CountDownLatch kept = new CountDownLatch(1);
        Disposable events = RxBus.instance.observe(Object.class).subscribe(event -> {
            if (event instanceof ResultHolder && ((ResultHolder) event).type == 0x20) zoomsIn.countDown();
            if (event instanceof IssueHolder) kept.countDown();
        });
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/pages")) {
                // refused once the zooms are in, so the order of the two files is fixed
                try {
                    zoomsIn.await(2, TimeUnit.MINUTES);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
            byte[] body = path.equals("/activate") ? ("<ActivationResponse xmlns=\"http://tempuri.org/\">"
                    + "<ZoomUrls><Url>" + base + "/zooms</Url></ZoomUrls>"
                    + "<ThumbnailUrlsByWidth><Url>" + base + "/pages</Url></ThumbnailUrlsByWidth>"
                    + "</ActivationResponse>").getBytes(StandardCharsets.UTF_8) : zooms;
            exchange.sendResponseHeaders(path.equals("/pages") ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        try {
            Robolectric.buildActivity(Main.class).setup();
            Application application = RuntimeEnvironment.getApplication();
            DownloadService service = Robolectric.buildService(DownloadService.class).create().get();
            shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, DownloadService.class),
                    service.onBind(new Intent(application, DownloadService.class)));
            ((DownloadServiceClient) AppContainer.getInstance().downloadControl).bindToService();
            List<Integer> progress = new ArrayList<>();
            Message register = Message.obtain(null, DownloadService.MSG_REGISTER_CLIENT);
            register.replyTo = new Messenger(new Handler(Looper.getMainLooper(), msg -> progress.add(msg.arg2)));
            service.messenger.send(register);

            LibraryItem item = new LibraryItem();
            item.issueId = "999920200101000000000000";
            item.licenseUrls.add(base + "/activate");
            item.issueKey = MyLibraryItemDbAdapter.insertItem(item);
            AppContainer.getInstance().getPressMediator().getItems().add(item);
            shadowOf(Looper.getMainLooper()).idle();

            // Downloads wait for wifi by default: the device is on wifi.
            shadowOf(application.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                    NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            item.requestDownload(true);
            // The download's threads end by keeping the issue, after posting the error toast and the
            // progress to the main looper, which runs meanwhile.
            long giveUp = System.nanoTime() + TimeUnit.MINUTES.toNanos(2); // a guard, not a wait
            while (!kept.await(10, TimeUnit.MILLISECONDS) && System.nanoTime() < giveUp) {
                shadowOf(Looper.getMainLooper()).idle();
            }
            shadowOf(Looper.getMainLooper()).idle();

            // Zooms (0x20) arrived and the skipped layout (0x400) is noted; the refused pages leave
            // the issue kept (0x1000|0x100), not downloading, not complete.
            assertEquals(0x20 | 0x400 | 0x1000 | 0x100, item.getState());
            assertTrue(item.isFileValid(item.zoomsDir()));
            assertEquals(application.getString(R.string.dlg_bad_connection), ShadowToast.getTextOfLatestToast());
            // Progress weighs zooms 60 against pages 34: 0 at the start, partial values while the
            // file streams, 63 at its end.
            assertEquals(0, (int) progress.get(0));
            assertEquals(63, (int) progress.get(progress.size() - 1));
            assertTrue(progress.stream().anyMatch(p -> p > 0 && p < 63));
        } finally {
            events.dispose();
            server.stop(0);
        }
    }
}
