/*
 * Wires a delivered issue into the page preview together with the fragment's renderer objects;
 * gestures are set up only once the view model's feed type has a value.
 */
package app.radio.player.listeners;

import android.view.View;

import androidx.lifecycle.Observer;

import app.article.model2.FeedType;
import app.article.model2.Issue;
import app.article.model2.IssueSource;

import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.radio.ui.widget.RadioPagePreview;

/**
 * Hands the radio item to the page preview, hides the loading indicator and sets up gestures for the current feed type.
 */
public final class RadioItemObserver<T> implements Observer<IssueSource> {

  public final RadioListenFragment fragment;

  public RadioItemObserver(RadioListenFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onChanged(IssueSource source) {

    // Any other source, null included, is replaced by a new empty Issue, so the preview is never
    // given null.
    Issue radioItem = source instanceof Issue
      ? (Issue) source
      : new Issue();

    RadioPagePreview radioPagePreview = fragment.radioPagePreview;
    if (radioPagePreview != null) {
      radioPagePreview.setDocumentProvider(fragment.issueRenderer);
      radioPagePreview.setRenderer(fragment.issue);
      radioPagePreview.setIssue(radioItem);
    }

    View v = fragment.getView();
    if (v != null) {
      // Looked up through the fragment's root view, which is null before the view is created or
      // after it is destroyed; the step is skipped in that case.
      View radioLoading = v.findViewById(R.id.radio_loading);
      if (radioLoading != null) {
        radioLoading.setVisibility(View.GONE);
      }
    }

    FeedType feedType = RadioListenFragment.getViewModel(fragment).feedType.getValue();
    // A null feed type skips setupGestureDetector entirely.
    if (feedType != null) {
      RadioListenFragment.setupGestureDetector(fragment, feedType);
    }
  }
}
