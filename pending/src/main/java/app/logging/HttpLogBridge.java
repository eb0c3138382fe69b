package app.logging;

import x1.q0.a.b;

/**
 * Sends HTTP client log lines through all trees at verbose level with tag HTTP.
 */
public final class HttpLogBridge implements b {

	@Override
	public void a(String message) {
		LogRouter.broadcast.verbose("HTTP", message, new Object[0]);
	}
}
