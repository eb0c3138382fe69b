/*
 * Callback that reloads the publications view model's content whenever it receives a resource,
 * whatever its value or state; a null argument throws before the reload.
 */
package app.onboarding.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;

import app.dialog.Resource;

public final class ReloadOnChangeLambda extends Lambda<Unit> implements Function1<Object, Unit> {
    public final PublicationsViewModel viewModel;

    public ReloadOnChangeLambda(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.viewModel = publicationsViewModel;
    }

    @Override // Function1
    public Unit invoke(Object obj) {
        Objects.requireNonNull((Resource) obj, "it");
        this.viewModel.loadContent();
        return Unit.INSTANCE;
    }
}
