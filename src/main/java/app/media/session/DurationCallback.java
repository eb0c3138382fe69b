/*
 * Kotlin one-argument lambda that handles the result of the duration lookup. It stores the emitted
 * value as a long in durationMs and, when an item is current, republishes that item's metadata so
 * the session shows the new duration.
 */
package app.media.session;

import app.article.model2.Article;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

// Stores a loaded duration on the controller and republishes the current item's metadata.
public final class DurationCallback extends Lambda implements Function1 {

    public final RadioSessionController controller;

    public DurationCallback(RadioSessionController controller) {
        super(1);
        this.controller = controller;
    }

    @Override
    public Object invoke(Object object) {
        // A non-Number argument fails here with ClassCastException.
        long duration = ((Number) object).longValue();

        RadioSessionController controller = this.controller;
        controller.durationMs = duration;

        Article item = controller.currentItem;
        if (item != null) {
            controller.updateMetadata(item);
        }

        return Unit.INSTANCE;
    }
}
