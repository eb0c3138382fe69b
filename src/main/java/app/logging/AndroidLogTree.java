/*
 * Writes each routed log line to Android logcat at its own priority, sending ASSERT through
 * Log.wtf instead of Log.println.
 */
package app.logging;

import android.util.Log;

public class AndroidLogTree extends LogRouter.LogTree {

	public AndroidLogTree(boolean enableCrashlytics) {}

	@Override
	public void write(int priority, String tag, String message) {
		if (priority == Log.ASSERT) {
			Log.wtf(tag, message);
		} else {
			Log.println(priority, tag, message);
		}
	}
}
