/*
 * Error handler for the country/publication lookup: prints the stack trace and returns the Uri
 * built from whatever the shared builder holds when the failure occurs.
 */
package app.deeplink;

import android.net.Uri;

import io.reactivex.functions.Function;

public final class ThrowableToUriFallback<T, R> implements Function {
    public final Uri.Builder builder;

    public ThrowableToUriFallback(Uri.Builder builder2) {
        this.builder = builder2;
    }

    @Override
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        th.printStackTrace();
        return this.builder.build();
    }
}
