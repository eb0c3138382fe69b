/*
 * Click listener that closes the article details screen by calling finish on the controller given
 * to its constructor.
 */
package app.controller;

import android.view.View;

public final class FinishClickListener implements View.OnClickListener {
  public final ArticleDetailsViewController activity;

  public FinishClickListener(ArticleDetailsViewController articleDetailsViewController) {
    activity = articleDetailsViewController;
  }

  @Override
  public final void onClick(View view) {
    activity.finish();
  }
}
