/*
 * Callback for a loaded resource holding a list: it replaces the view model's favorite ids with
 * that list, refreshes the action state, then reloads content.
 */
package app.onboarding.model;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;
import kotlin.jvm.internal.Lambda;

import app.dialog.Resource;

import java.util.List;

public final class PublicationsLoadedLambda extends Lambda<Unit> implements Function1<Object, Unit> {
    public final PublicationsViewModel viewModel;

    public PublicationsLoadedLambda(PublicationsViewModel publicationsViewModel) {
        super(1);
        this.viewModel = publicationsViewModel;
    }

    @Override // Function1
    public Unit invoke(Object obj) {
        Resource articleItem = (Resource) obj;
        Objects.requireNonNull(articleItem, "it");
        List list = (List) articleItem.getValue();
        // A resource with no value leaves the ids untouched and triggers no reload.
        if (list != null) {
            // Clearing before adding makes the ids match the new list exactly, and they are set
            // before the action state and content read them.
            this.viewModel.favoriteIds.clear();
            this.viewModel.favoriteIds.addAll(list);
            this.viewModel.updateActionState();
            this.viewModel.loadContent();
        }
        return Unit.INSTANCE;
    }
}
