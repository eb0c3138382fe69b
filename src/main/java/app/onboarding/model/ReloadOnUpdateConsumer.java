/*
 * RxJava consumer that reloads the publications content on every newspaper group emission, without
 * reading the group itself.
 */
package app.onboarding.model;

import app.subscription.events.NewspaperGroup;

import io.reactivex.functions.Consumer;

public final class ReloadOnUpdateConsumer implements Consumer<NewspaperGroup> {
    public final PublicationsViewModel viewModel;

    public ReloadOnUpdateConsumer(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // Consumer
    public void accept(NewspaperGroup newspaperGroup) {
        this.viewModel.loadContent();
    }
}
