/*
 * Connects the order helper's issue lookup to navigation through the app container's host config.
 * A loaded response opens the issues from the fragment's activity. A failed one pushes a
 * trial-issue screen onto the fragment's dialog router.
 */
package app.radio.player.listeners;

import com.evsanor.pressreader.android.core.GetIssuesResponse;

import app.dialog.OrderHelper;
import app.di.AppContainer;

import java.util.Objects;

public final class IssuesCallback implements OrderHelper.IssueOrderListener {
    public final RadioListenFragment fragment;
    public final AppContainer locator;

    public IssuesCallback(RadioListenFragment radioListenFragment, AppContainer appContainer) {
        this.fragment = radioListenFragment;
        this.locator = appContainer;
    }

    @Override // app.dialog.OrderHelper.IssueOrderListener
    public void onIssuesLoaded(GetIssuesResponse getIssuesResponse) {
        Objects.requireNonNull(getIssuesResponse, "response");
        AppContainer appContainer = this.locator;
        Objects.requireNonNull(appContainer, "locator");
        // The activity is read when the callback runs, so the fragment's current host activity is
        // used.
        appContainer.getHostConfig().openIssues(this.fragment.getActivity(), getIssuesResponse);
    }

    @Override // app.dialog.OrderHelper.IssueOrderListener
    public void onIssuesFailed(GetIssuesResponse getIssuesResponse) {
        Objects.requireNonNull(getIssuesResponse, "response");
        com.bluelinelabs.conductor.Router dialogRouter = this.fragment.getDialogRouter();
        // Without a dialog router the failure is dropped and nothing is shown.
        if (dialogRouter != null) {
            AppContainer appContainer = this.locator;
            Objects.requireNonNull(appContainer, "locator");
            appContainer.getHostConfig().pushTrialIssue(dialogRouter, getIssuesResponse, false);
        }
    }
}
