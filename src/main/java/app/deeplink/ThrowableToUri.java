/*
 * Error handler for the catalog lookup: prints the stack trace and returns the shared builder's
 * Uri, including anything added before the failure.
 */
package app.deeplink;

import android.net.Uri;

import io.reactivex.functions.Function;

public final class ThrowableToUri<T, R> implements Function {
    public final Uri.Builder builder;

    public ThrowableToUri(Uri.Builder builder2) {
        this.builder = builder2;
    }

    @Override
    public Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        th.printStackTrace();
        return this.builder.build();
    }
}
