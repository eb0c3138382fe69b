/*
 * On an uncaught exception, logs the stack trace through every planted tree, then hands the crash
 * on to the thread's group.
 */
package app.logging;

public final class CrashHandler implements Thread.UncaughtExceptionHandler {

		public final Thread.UncaughtExceptionHandler defaultHandler;

	@Override
	public final void uncaughtException(Thread thread, Throwable ex) {
		// Restoring the saved handler first means a crash while logging goes there rather than
		// back here, and the thread group then reaches that handler as the default.
		Thread.setDefaultUncaughtExceptionHandler(this.defaultHandler);
		LogRouter.broadcast.errorThrowable("UncaughtException", ex);
		thread.getThreadGroup().uncaughtException(thread, ex);
	}

	public CrashHandler(Thread.UncaughtExceptionHandler defaultHandler) {
		this.defaultHandler = defaultHandler;
	}
}
