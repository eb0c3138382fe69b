/*
 * Forwards each OkHttp logging line to every planted tree at VERBOSE with tag HTTP, passing no
 * arguments so percent signs stay literal.
 */
package app.logging;

import okhttp3.logging.HttpLoggingInterceptor;

public final class HttpLogBridge implements HttpLoggingInterceptor.Logger {

	@Override
	public void log(String message) {
		LogRouter.broadcast.verbose("HTTP", message, new Object[0]);
	}
}
