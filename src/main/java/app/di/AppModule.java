/*
 * Module object holding the Android context that the provider factories read.
 */
package app.di;

import android.content.Context;

public class AppModule {
	public final Context context;

	public AppModule(Context context) {
		this.context = context;
	}
}
