package app.articles.parse;

public final class EmptyErrorMapper<T, R> implements s1.c.d0.h {
    public static final EmptyErrorMapper INSTANCE = new EmptyErrorMapper<>();

    @Override
    public Object apply(Object obj) {
        // Replaces any error with one fixed value, so callers see an empty result.
        return c1.q.q.a_4;
    }
}
