package app.onboarding.model;

import app.subscription.events.SectionHeader;

import s1.c.d0.e;

/**
 * Reloads content for each emitted section header without inspecting it.
 */
public final class ReloadOnIssueConsumer<T> implements e<SectionHeader> {
    public final PublicationsViewModel viewModel;

    public ReloadOnIssueConsumer(PublicationsViewModel publicationsViewModel) {
        this.viewModel = publicationsViewModel;
    }

    @Override // s1.c.d0.e
    public void accept(SectionHeader sectionHeader) {
        this.viewModel.loadContent();
    }
}
