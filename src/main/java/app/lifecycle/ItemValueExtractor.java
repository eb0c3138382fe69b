/*
 * Kotlin one-argument function object that maps a Resource to its value, or null when it has none;
 * the shared INSTANCE holds no state.
 */
package app.lifecycle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.dialog.Resource;
import app.view.util.AppUtils;

public final class ItemValueExtractor extends Lambda implements Function1 {
    public static final ItemValueExtractor INSTANCE = new ItemValueExtractor();

    public ItemValueExtractor() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        Resource articleItem = (Resource) o;
        return articleItem.valueOrNull();
    }
}
