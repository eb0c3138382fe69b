/*
 * Maps any error to an empty list. Used with onErrorReturn so that a failed load emits no items
 * instead of failing, through one shared instance.
 */
package app.articles.parse;

public final class EmptyErrorMapper<T, R> implements io.reactivex.functions.Function {
    public static final EmptyErrorMapper INSTANCE = new EmptyErrorMapper<>();

    @Override
    public Object apply(Object obj) {
        return java.util.Collections.emptyList();
    }
}
