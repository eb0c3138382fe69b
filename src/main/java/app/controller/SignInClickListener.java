/*
 * Click listener that, only while the device is online, opens the dialog from createVideoUrlDialog
 * and sends its result to a QueryConsumer; offline taps do nothing.
 */
package app.controller;

import android.view.View;

import app.article.share.CatalogHelpers;
import app.view.util.AppUtils;

public final class SignInClickListener implements View.OnClickListener {
  public final CreatePostFragment fragment;

  public SignInClickListener(CreatePostFragment createPostFragment) {
    fragment = createPostFragment;
  }

  @Override
  public final void onClick(View view) {
    CreatePostFragment createPostFragment = fragment;
    if (AppUtils.isOnline()) {
      CatalogHelpers.createVideoUrlDialog(createPostFragment.getActivity(), new QueryConsumer(createPostFragment));
    }
  }
}
