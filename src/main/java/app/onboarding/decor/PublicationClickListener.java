/*
 * Connects the publication selector's callbacks to the onboarding view model: opening a
 * publication marks it selected in the list chosen by the showOnly flag, the selection check is
 * answered by the view model's canSelect, and cover image requests are exported through the
 * fragment's activity. The view model is looked up from the fragment on each call.
 */
package app.onboarding.decor;

import android.app.Activity;
import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import java.util.Objects;

import app.dialog.IssueInfo;
import app.catalog2.Issue;
import app.image.loader.PageImageRequest;
import app.cover.PublicationSelector.SelectionListener;
import app.onboarding.model.OnboardingViewModel;

public final class PublicationClickListener implements SelectionListener {
    public final OemOnboardingFragment fragment;
    public final boolean showOnly;

    public PublicationClickListener(OemOnboardingFragment oemOnboardingFragment, boolean z) {
        this.fragment = oemOnboardingFragment;
        this.showOnly = z;
    }

    @Override // app.cover.SelectionListener
    public void onPublicationOpened(IssueInfo issueInfo) {
        Objects.requireNonNull(issueInfo, "publication");
        // The IssueInfo is cast to Issue, so the selector must pass Issue instances or a
        // ClassCastException is thrown.
        OemOnboardingFragment.requireViewModel(this.fragment).setSelected(this.showOnly, (Issue) issueInfo);
    }

    @Override // app.cover.SelectionListener
    public boolean isSelected(IssueInfo issueInfo) {
        Objects.requireNonNull(issueInfo, "publication");
        return OemOnboardingFragment.requireViewModel(this.fragment).canSelect((Issue) issueInfo);
    }

    @Override // app.cover.SelectionListener
    public void load(PageImageRequest pageImageRequest, Function1<? super Bitmap, Unit> lVar) {
        Objects.requireNonNull(pageImageRequest, "params");
        Objects.requireNonNull(lVar, "callback");
        Activity activity = this.fragment.getActivity();
        // With no attached activity the request is dropped and the callback is never called.
        if (activity != null) {
            OnboardingViewModel requireViewModel = OemOnboardingFragment.requireViewModel(this.fragment);
            Objects.requireNonNull(activity, "it");
            requireViewModel.exportImage(activity, pageImageRequest, lVar);
        }
    }
}
