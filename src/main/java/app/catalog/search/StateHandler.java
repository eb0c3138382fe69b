/*
 * Kotlin one-argument callback that passes a non-null Resource to the details view model's
 * handleLatestNewspapers and returns Unit. A null argument throws NullPointerException before the
 * handler runs.
 */
package app.catalog.search;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.dialog.Resource;

public final class StateHandler extends Lambda implements Function1 {
    public final PublicationDetailsViewModel owner;

    public StateHandler(PublicationDetailsViewModel publicationDetailsViewModel) {
        super(1);
        this.owner = publicationDetailsViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        Objects.requireNonNull((Resource) obj, "it");
        this.owner.handleLatestNewspapers((Resource) obj);
        return Unit.INSTANCE;
    }
}
