/*
 * Function1 that answers any non-null Resource by rebuilding the hub view model's sections and
 * returns Unit. The argument is checked but not read, and a null one throws NullPointerException.
 */
package app.catalog.search;

import java.util.Objects;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import app.dialog.Resource;

public final class StateReloadFunction extends Lambda implements Function1 {
    public final PublicationsHubViewModel owner;

    public StateReloadFunction(PublicationsHubViewModel publicationsHubViewModel) {
        super(1);
        this.owner = publicationsHubViewModel;
    }

    @Override
    public Object invoke(Object obj) {
        Objects.requireNonNull((Resource) obj, "it");
        this.owner.buildSections();
        return Unit.INSTANCE;
    }
}
