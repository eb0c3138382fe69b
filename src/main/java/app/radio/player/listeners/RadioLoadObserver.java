/*
 * Starts an issue order for each buying request. It builds a new playback controller for the
 * fragment's activity, gives it the issue string and service, attaches the auto-play and issue
 * callbacks, then starts the order.
 */
package app.radio.player.listeners;

import androidx.lifecycle.Observer;

import com.evsanor.pressreader.android.core.Service;

import app.article.model2.IssueBuyingRequest;
import app.di.AppContainer;
import app.dialog.OrderHelper;

public final class RadioLoadObserver<T> implements Observer<IssueBuyingRequest> {
  public final RadioListenFragment fragment;

  public RadioLoadObserver(RadioListenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(IssueBuyingRequest issueBuyingRequest) {
    RadioListenFragment fragment = this.fragment;
    String issueString = issueBuyingRequest.issueString;
    Service service = issueBuyingRequest.service;
    AppContainer container = AppContainer.getInstance();
    // A new controller is created on every request and replaces the one the fragment held.
    fragment.setPlaybackController(container.createActivityHelper(fragment.getActivity()));
    fragment.getPlaybackController().setIssue(issueString, service);
    OrderHelper orderHelper = fragment.getPlaybackController();
    if (orderHelper != null) {
      orderHelper.pendingCallback = new AutoPlayListener(fragment);
    }
    if (orderHelper != null) {
      orderHelper.issueListener = new IssuesCallback(fragment, container);
    }
    // startOrder comes last, so both callbacks are set before the order can report back.
    if (orderHelper != null) {
      orderHelper.startOrder();
    }
  }
}
