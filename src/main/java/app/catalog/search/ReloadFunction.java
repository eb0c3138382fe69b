/*
 * Zero-argument Kotlin callback that rebuilds the hub view model's sections and returns Unit, for
 * callers that have no resource to pass.
 */
package app.catalog.search;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;


public final class ReloadFunction extends Lambda implements Function0 {
    public final PublicationsHubViewModel owner;

    public ReloadFunction(PublicationsHubViewModel publicationsHubViewModel) {
        super(0);
        this.owner = publicationsHubViewModel;
    }

    @Override
    public Object invoke() {
        this.owner.buildSections();
        return Unit.INSTANCE;
    }
}
