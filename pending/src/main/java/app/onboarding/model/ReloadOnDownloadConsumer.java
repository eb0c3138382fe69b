package app.onboarding.model;

import app.subscription.events.NewspaperListHolder;

import s1.c.d0.e;

/**
 * Reloads content whenever a list holder is emitted; the event value is not read.
 */
public final class ReloadOnDownloadConsumer<T> implements e<NewspaperListHolder> {
    public final PublicationsViewModel viewModel;

    public ReloadOnDownloadConsumer(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // s1.c.d0.e
    public void accept(NewspaperListHolder newspaperListHolder) {
        this.viewModel.loadContent();
    }
}
