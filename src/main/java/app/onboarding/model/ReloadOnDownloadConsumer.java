/*
 * RxJava consumer that reloads the publications view model's content for every emitted newspaper
 * list holder, without reading the holder's contents.
 */
package app.onboarding.model;

import app.subscription.events.NewspaperListHolder;

import io.reactivex.functions.Consumer;

public final class ReloadOnDownloadConsumer implements Consumer<NewspaperListHolder> {
    public final PublicationsViewModel viewModel;

    public ReloadOnDownloadConsumer(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // Consumer
    public void accept(NewspaperListHolder newspaperListHolder) {
        this.viewModel.loadContent();
    }
}
