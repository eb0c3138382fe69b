/*
 * A one-argument Kotlin function, shared as a singleton, that maps a list item to the item it
 * wraps; a null input throws with the message "it".
 */
package app.feed.listeners;

import app.toc.items.ListItem;
import java.util.Objects;

public final class ExtractBlockFunction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ExtractBlockFunction instance = new ExtractBlockFunction();

    @Override
    public Object invoke(Object object) {
        ListItem listItem = (ListItem) object;
        Objects.requireNonNull(listItem, "it");
        return listItem.item;
    }

    public ExtractBlockFunction() {
        // 1 is the function's arity, which Kotlin's Lambda base class records.
        super(1);
    }
}
