package j.a.a.a.config;

import android.content.Context;
import android.util.Log;

import app.net.NetworkMonitor;
import app.net.activation.DqRequest;
import app.net.info.AppEnvironment;
import app.net.info.GeneralAppInfo;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import s1.c.e0.e.f.n;
import s1.c.v;

import x1.d0;
import x1.q0.a.a;

/**
 * Holds the device and app details sent with each request and one shared HTTP client.
 */
public final class PushRequestClient {
    public final GeneralAppInfo generalInfo;
    public final x1.q0.a.b fileLogger;
    public final d0 httpClient;
    public final AppEnvironment hostResolver;
    public final Locale locale;
    public final NetworkMonitor networkManager;
    public final String packageName;
    public final String pushId;
    public final ServerConfig serviceMapper;

    public PushRequestClient(Context context, AppEnvironment hostResolver, NetworkMonitor networkManager, ServerConfig serviceMapper, GeneralAppInfo generalInfo, String pushId, Locale locale, String packageName, x1.q0.a.b fileLogger) {
        this.hostResolver = hostResolver;
        this.networkManager = networkManager;
        this.serviceMapper = serviceMapper;
        this.generalInfo = generalInfo;
        this.pushId = pushId;
        this.locale = locale;
        this.packageName = packageName;
        this.fileLogger = fileLogger;
        j.g.a.d.g.p.a.a(context);
        d0.a aVar = new d0.a();
        long toMillis = TimeUnit.SECONDS.toMillis(30);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        // The three 30 second timeouts are each given in milliseconds to the same builder helper.
        aVar.x = x1.p0.c.b("timeout", toMillis, timeUnit);
        long millis = TimeUnit.SECONDS.toMillis(30);
        aVar.y = x1.p0.c.b("timeout", millis, timeUnit);
        long millis2 = TimeUnit.SECONDS.toMillis(30);
        aVar.z = x1.p0.c.b("timeout", millis2, timeUnit);
        x1.q0.a aVar2 = new x1.q0.a(fileLogger);
        // BODY level logs full request and reply bodies, including the authentication block, to
        // the file logger.
        a level = a.BODY;
        aVar2.b = level;
        aVar.a(aVar2);
        this.httpClient = new d0(aVar);
        try {
            // If the platform has no TLS SSLContext, a provider install is tried; its failure is
            // only logged, so construction still succeeds.
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException unused) {
            try {
                j.g.a.d.n.a.a(context);
            } catch (Exception e) {
                Log.w("ProviderInstaller", e);
            }
        }
    }

    /**
     * Bit 4 of the mask marks the timeout as omitted and sets it to 30000 ms; the timeout is
     * stored on the task, while the HTTP client keeps its own 30 second limits.
     */
    public static v sendRequestAsync$default(PushRequestClient pushRequestClient, DqRequest dqRequest, String str, long j, int i) {
        long timeout = (i & 4) != 0 ? 30000L : j;
        // The task is always given a null url, so the server url is resolved when it runs
        XmlRequestTask task = new XmlRequestTask<>(pushRequestClient, dqRequest, null, timeout);
        // The task runs on a background scheduler when the returned single is subscribed, not when
        // this method is called.
        v z = new n<>(task).z(s1.c.i0.a.c);
        return z;
    }
}
