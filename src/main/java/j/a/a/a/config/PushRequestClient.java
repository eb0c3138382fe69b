/*
 * Builds one OkHttp client with 30-second connect, read and write timeouts and body-level logging,
 * and holds the app, device, locale and push-token details that XmlRequestTask reads when
 * composing requests. The sendRequestAsync overloads wrap an XmlRequestTask in a Single on the
 * RxJava IO scheduler, so the blocking network call runs only when the Single is subscribed. The
 * constructor also checks that a TLS SSLContext is available and asks Play services to install a
 * security provider only when it is not.
 */
package j.a.a.a.config;

import android.content.Context;
import android.util.Log;

import app.net.NetworkMonitor;
import app.net.activation.DqRequest;
import app.net.activation.DqResponse;
import app.net.info.AppEnvironment;
import app.net.info.GeneralAppInfo;

import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import com.google.android.gms.common.wrappers.InstantApps;
import com.google.android.gms.security.ProviderInstaller;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class PushRequestClient {
    public final GeneralAppInfo generalInfo;
    /**
     * Receives the HTTP log output, which at BODY level includes full request and response
     * payloads.
     */
    public final HttpLoggingInterceptor.Logger fileLogger;
    public final OkHttpClient httpClient;
    public final AppEnvironment hostResolver;
    public final Locale locale;
    public final NetworkMonitor networkManager;
    public final String packageName;
    public final String pushId;
    public final ServerConfig serviceMapper;

    public PushRequestClient(Context context, AppEnvironment hostResolver, NetworkMonitor networkManager, ServerConfig serviceMapper, GeneralAppInfo generalInfo, String pushId, Locale locale, String packageName, HttpLoggingInterceptor.Logger fileLogger) {
        this.hostResolver = hostResolver;
        this.networkManager = networkManager;
        this.serviceMapper = serviceMapper;
        this.generalInfo = generalInfo;
        this.pushId = pushId;
        this.locale = locale;
        this.packageName = packageName;
        this.fileLogger = fileLogger;
        InstantApps.isInstantApp(context);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        long toMillis = TimeUnit.SECONDS.toMillis(30);
        TimeUnit timeUnit = TimeUnit.MILLISECONDS;
        builder.connectTimeout(toMillis, timeUnit);
        long millis = TimeUnit.SECONDS.toMillis(30);
        builder.readTimeout(millis, timeUnit);
        long millis2 = TimeUnit.SECONDS.toMillis(30);
        builder.writeTimeout(millis2, timeUnit);
        // BODY level logs headers and bodies, so the XML envelope with the device token and
        // activation details reaches fileLogger.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(fileLogger);
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.BODY;
        loggingInterceptor.setLevel(level);
        builder.addInterceptor(loggingInterceptor);
        this.httpClient = builder.build();
        // The provider installer runs only if no TLS SSLContext exists, and its failure is logged
        // rather than thrown, so construction still completes.
        try {
            SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException unused) {
            try {
                ProviderInstaller.installIfNeeded(context);
            } catch (Exception e) {
                Log.w("ProviderInstaller", e);
            }
        }
    }

    public static Single<DqResponse> sendRequestAsync(PushRequestClient pushRequestClient, DqRequest dqRequest, String str, long j, int i) {
        // Bit 4 of the flag mask selects the 30000 ms default over j; for example i=6 gives 6&4=4,
        // so the timeout is 30000 whatever j holds.
        long timeout = (i & 4) != 0 ? 30000L : j;
        // The task is always given a null url, so the server url is resolved when it runs
        XmlRequestTask task = new XmlRequestTask<>(pushRequestClient, dqRequest, null, timeout);
        // fromCallable defers the task until subscription, and an exception thrown by the task
        // reaches the subscriber as the Single's error.
        Single<DqResponse> z = Single.fromCallable(task).subscribeOn(Schedulers.io());
        return z;
    }

    /**
     * Sends the request with the default url and timeout.
     */
    public static Single<DqResponse> sendRequestAsync(PushRequestClient pushRequestClient, DqRequest dqRequest) {
        // Mask 6 contains bit 4, so the 0L passed here is replaced by 30000 ms.
        return sendRequestAsync(pushRequestClient, dqRequest, null, 0L, 6);
    }

    public Single<DqResponse> sendRequestAsync(DqRequest dqRequest) {
        return sendRequestAsync(this, dqRequest, null, 0L, 6);
    }
}
