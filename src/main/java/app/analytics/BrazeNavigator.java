/*
 * Routes Braze link taps. A URI whose host matches the deep-link host is relaunched into the Main
 * activity as a forced new session, and any other URI runs its own UriAction. News-feed requests
 * are ignored, and intent flags are taken from a fresh stock AppboyNavigator.
 */
package app.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.appboy.IAppboyNavigator;
import com.appboy.ui.AppboyNavigator;
import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;
import com.evsanor.pressreader.android.oem.Main;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class BrazeNavigator implements IAppboyNavigator {
  public BrazeNavigator() {
  }

  @Override
  public int getIntentFlags(@NotNull IntentFlagPurpose intentFlagPurpose) {
    return new AppboyNavigator().getIntentFlags(intentFlagPurpose);
  }

  @Override
  public void gotoNewsFeed(@Nullable Context context, @Nullable NewsfeedAction newsfeedAction) {
  }

  @Override
  public void gotoUri(@Nullable Context context, @Nullable UriAction uriAction) {
    Uri uri = null;
    // The host is null when the action or its URI is null, so the comparison fails; a null action
    // then does nothing at all.
    if (!Intrinsics.areEqual((uriAction == null || (uri = uriAction.mUri) == null) ? null : uri.getHost(), "deeplinks.example")) {
      if (uriAction != null) {
        uriAction.execute(context);
        return;
      }
      return;
    }
    Intent intent = new Intent(context, Main.class);
    Uri uri2 = null;
    if (uriAction != null) {
      uri2 = uriAction.mUri;
    }
    // The whole URI string goes in the "branch" extra, flagged to force a new session.
    intent.putExtra("branch", uri2.toString());
    intent.putExtra("branch_force_new_session", true);
    // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    if (context != null) {
      context.startActivity(intent);
    }
  }
}
