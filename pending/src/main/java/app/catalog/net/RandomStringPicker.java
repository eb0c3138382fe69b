package app.catalog.net;

import c1.v.c.k;

import java.util.List;
import java.util.Random;

/**
 * Picks a random string from the list and publishes it as the current image base; an empty list
 * throws.
 */
public final class RandomStringPicker<T, R> implements s1.c.d0.h {
    public static final RandomStringPicker INSTANCE = new RandomStringPicker<>();

    @Override
    public Object apply(Object obj) {
        List list2 = (List) obj;
        k.e(list2, "strings");
        Random random = new Random();
        String str = (String) list2.get(random.nextInt(list2.size()));
        ImageUrls.imageBaseSubject.c(str);
        return str;
    }
}
