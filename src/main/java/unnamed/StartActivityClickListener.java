/*
 * Handles two clicks in a news feed fragment, each starting on the target view an animation built
 * by createSlideAnimation from the index and the other two views. Both kinds set
 * user_start_activity_ask to 0 in main preferences. Kind 0 also stores Newsfeed as
 * user_start_activity.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import app.controller.NewsFeedFragment;
import app.di.AppContainer;
import app.settings2.AppSettings2;

public final class StartActivityClickListener implements View.OnClickListener {
    public final int kind;
    public final int index;
    public final Object fragment;
    public final Object target;
    public final Object tint;

    @Override
    public final void onClick(View view) {
        int i = this.kind;
        if (i == 0) {
            ((View) this.target).startAnimation(NewsFeedFragment.createSlideAnimation((NewsFeedFragment) this.fragment, this.index, (View) this.tint, (View) this.target));
            // Both keys go through one editor and a single apply, so they are written together.
            SharedPreferences.Editor edit = AppContainer.getInstance().getSettings().mainPrefs.edit();
            edit.putString("user_start_activity", "Newsfeed");
            edit.putInt("user_start_activity_ask", 0);
            edit.apply();
        } else if (i == 1) {
            ((View) this.target).startAnimation(NewsFeedFragment.createSlideAnimation((NewsFeedFragment) this.fragment, this.index, (View) this.tint, (View) this.target));
            AppSettings2 settings = AppContainer.getInstance().getSettings();
            // Only the ask value is reset here; any stored start activity is left unchanged.
            settings.mainPrefs.edit().putInt("user_start_activity_ask", 0).apply();
        } else {
            throw null;
        }
    }

    /**
     * index is kept as given. fragment, target and tint are stored as Object and cast on each
     * click.
     */
    public StartActivityClickListener(int i, int i2, Object obj, Object obj2, Object obj3) {
        this.kind = i;
        this.index = i2;
        this.fragment = obj;
        this.target = obj2;
        this.tint = obj3;
    }
}
