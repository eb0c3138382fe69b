package app.onboarding.model;

import app.subscription.events.NewspaperGroup;

import s1.c.d0.e;

/**
 * Reloads content on every emitted group event, regardless of its contents.
 */
public final class ReloadOnUpdateConsumer<T> implements e<NewspaperGroup> {
    public final PublicationsViewModel viewModel;

    public ReloadOnUpdateConsumer(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // s1.c.d0.e
    public void accept(NewspaperGroup newspaperGroup) {
        this.viewModel.loadContent();
    }
}
