package app.catalog.net;

import android.net.Uri;
import android.text.TextUtils;

import app.net.info.AppEnvironment;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * The server environment while the app runs: resolves the server host and turns a server path
 * into the URL requests go to. A path that is a whole URL is used as it is; a relative one (the
 * test entries) is put on the scheme and host of the productive server.
 */
public final class HostResolver implements AppEnvironment {
    public static final byte[] data = new byte[0];

    public String title;
    public String resolvedHost;
    public boolean running;
    public boolean dnsMismatch;

    @Override
    public synchronized boolean isRunning() {
        return running;
    }

    @Override
    public boolean isAvailable() {
        return !dnsMismatch;
    }

    @Override
    public String getSystemProperty(String prop) {
        if (prop == null || prop.contains("://")) {
            return prop;
        }
        Uri base = Uri.parse(String.valueOf(ServiceRequest.serverUrls.get("Productive")));
        return base.getScheme() + "://" + base.getEncodedAuthority() + "/" + prop;
    }

    public boolean isDnsMismatch() {
        return dnsMismatch;
    }

    /**
     * Looks the productive server's host up again; a host that does not resolve marks a mismatch
     * until the next lookup succeeds. Waiting callers of getServerUrl are woken at the end.
     */
    public void resolveHost() {
        synchronized (this) {
            running = true;
        }
        String host = Uri.parse(String.valueOf(ServiceRequest.serverUrls.get("Productive"))).getHost();
        try {
            resolvedHost = TextUtils.isEmpty(host) ? null : InetAddress.getByName(host).getHostAddress();
            dnsMismatch = resolvedHost == null;
        } catch (UnknownHostException e) {
            dnsMismatch = true;
        }
        synchronized (this) {
            running = false;
            notifyAll();
        }
    }
}
