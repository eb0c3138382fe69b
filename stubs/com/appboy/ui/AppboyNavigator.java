// Stand-in for the Braze (Appboy) SDK's AppboyNavigator, which no registry serves: only the members this app calls.
package com.appboy.ui;

import android.content.Context;
import android.content.Intent;
import com.appboy.IAppboyNavigator;
import com.appboy.ui.actions.NewsfeedAction;
import com.appboy.ui.actions.UriAction;

public class AppboyNavigator implements IAppboyNavigator {
    @Override
    public int getIntentFlags(IntentFlagPurpose intentFlagPurpose) {
        return Intent.FLAG_ACTIVITY_NEW_TASK;
    }

    @Override
    public void gotoNewsFeed(Context context, NewsfeedAction newsfeedAction) {
    }

    @Override
    public void gotoUri(Context context, UriAction uriAction) {
        uriAction.execute(context);
    }
}
