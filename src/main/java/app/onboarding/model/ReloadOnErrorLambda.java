/*
 * Reloads the publications content for each resource it is given, without inspecting it; only a
 * null resource is rejected, by throwing before any reload.
 */
package app.onboarding.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;

import app.dialog.Resource;

public final class ReloadOnErrorLambda extends Lambda<Unit> implements Function1<Object, Unit> {
    public final PublicationsViewModel viewModel;

    public ReloadOnErrorLambda(PublicationsViewModel publicationsViewModel) {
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
