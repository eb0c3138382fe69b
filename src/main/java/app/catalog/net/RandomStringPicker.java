/*
 * Picks one string uniformly at random from a list, publishes it on ImageUrls.imageBaseSubject,
 * and then returns it.
 */
package app.catalog.net;

import java.util.List;
import java.util.Random;
import io.reactivex.functions.Function;
import java.util.Objects;

public final class RandomStringPicker<T, R> implements Function {
    public static final RandomStringPicker INSTANCE = new RandomStringPicker<>();

    @Override
    public Object apply(Object obj) {
        List list2 = (List) obj;
        Objects.requireNonNull(list2, "strings");
        Random random = new Random();
        // An empty list throws IllegalArgumentException from nextInt(0) before anything is
        // published.
        String str = (String) list2.get(random.nextInt(list2.size()));
        ImageUrls.imageBaseSubject.onNext(str);
        return str;
    }
}
