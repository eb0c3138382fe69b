/*
 * Maps any Throwable to JsonNull, so an error becomes a null JSON value instead of failing the
 * stream.
 */
package app.articles.parse;

import com.google.gson.JsonNull;

import io.reactivex.functions.Function;

public final class ErrorToNullMapper implements Function {
    public static final ErrorToNullMapper INSTANCE = new ErrorToNullMapper();

    @Override
    public final Object apply(Object obj) {
        Throwable th = (Throwable) obj;
        return JsonNull.INSTANCE;
    }
}
