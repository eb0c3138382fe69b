/*
 * RxJava consumer that reloads the publications content on every section header event, without
 * reading the event.
 */
package app.onboarding.model;

import app.subscription.events.SectionHeader;

import io.reactivex.functions.Consumer;

public final class ReloadOnIssueConsumer implements Consumer<SectionHeader> {
    public final PublicationsViewModel viewModel;

    public ReloadOnIssueConsumer(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // Consumer
    public void accept(SectionHeader sectionHeader) {
        this.viewModel.loadContent();
    }
}
