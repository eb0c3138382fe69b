/*
 * A navigation bar button with an icon and a title that switch between active and inactive looks.
 * The constructor inflates the layout and routes root clicks to a NavigationButtonClickListener
 * built around this button. configure then sets the id, item type, title, icon pair, click action
 * and title provider. setActive swaps icon, tint and alpha, and the active flag is saved and
 * restored with the view state, reapplying the look on restore.
 */
package com.evsanor.pressreader.android.view;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.view.util.AppUtils;
import app.ui.misc.NavigationButtonClickListener;
import app.nav.NavigationBarController;

public class NavigationBarButton extends LinearLayout {
    public final View rootView;
    public final ImageView icon;
    public final TextView title;
    public View.OnClickListener actionListener;
    public NavigationBarController.TitleProvider navCallback;
    public boolean active;

    public int inactiveIconRes;
    public int activeIconRes;

    public NavigationBarController.NavigationButtonType navItem;

    public NavigationBarButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflateLayout(context);
        rootView = findViewById(R.id.root_view);
        icon = (ImageView) findViewById(R.id.icon);
        title = (TextView) findViewById(R.id.title);
        findViewById(R.id.badge);

        rootView.setOnClickListener(new NavigationButtonClickListener(this));
        // This view takes over the inflated root's layout params object, so both share one
        // instance.
        setLayoutParams(rootView.getLayoutParams());
    }

    public void inflateLayout(Context context) {
        LayoutInflater.from(context).inflate(R.layout.navigation_bar_button, this, true);
    }

    public void configure(int id, NavigationBarController.NavigationButtonType navItem,
                          int titleRes,
                          int inactiveIconRes, int activeIconRes,
                          boolean centerVertically,
                          View.OnClickListener action,
                          NavigationBarController.TitleProvider navCallback) {

        // The id also matters for state saving, since the framework saves and restores state only
        // for views that have an id.
        this.setId(id);
        this.navItem = navItem;
        this.navCallback = navCallback;
        this.inactiveIconRes = inactiveIconRes;
        this.activeIconRes = activeIconRes;

        setAction(action);
        // A title resource of 0 leaves the current text unchanged.
        setTitle(titleRes);
        icon.setImageResource(inactiveIconRes);

        // The root and this view get the same new params: wrap content, centred horizontally at
        // the top, with a bottom margin of 8dp on large screens and 4dp otherwise.
        if (centerVertically) {
            final LinearLayout.LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
            lp.bottomMargin = AppUtils.isLargeScreen() ? AppUtils.dp(8) : AppUtils.dp(4);
            rootView.setLayoutParams(lp);
            setLayoutParams(lp);
        }
    }

    /**
     * Always shows the inactive icon, even when the button is active, until setActive runs again.
     */
    public void setImageResource(int inactiveRes, int activeRes) {
        inactiveIconRes = inactiveRes;
        activeIconRes = activeRes;
        icon.setImageResource(inactiveIconRes);
    }

    public void setTitle(int titleRes) {
        if (titleRes != 0) {
            title.setText(titleRes);
        }
    }

    public void setAction(View.OnClickListener action) {
        actionListener = action;
    }

    public void setActive(boolean active) {
        Resources resources = getContext().getResources();

        int active_color = resources.getColor(R.color.navigation_bar_button_active);
        int inactive_color = resources.getColor(R.color.navigation_bar_button_inactive);

        // Active gets full opacity and the active color as both icon tint and text color; inactive
        // gets the inactive color at 0.6 alpha.
        icon.setImageResource(active ? activeIconRes : inactiveIconRes);
        icon.setColorFilter(active ? active_color : inactive_color );
        icon.setAlpha(active ? 1f : 0.6f);

        title.setTextColor(active ? active_color : inactive_color );
        title.setAlpha(active ? 1f : 0.6f);

        this.active = active;
    }

    @Override
    public void setEnabled(boolean enabled) {
        // This alpha multiplies with the children's, so a disabled inactive title ends at 0.5 ×
        // 0.6 = 0.3 effective opacity.
        setAlpha(enabled ? 1f : 0.5f);

        super.setEnabled(enabled);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Any state not produced by this class's onSaveInstanceState fails the cast with
        // ClassCastException.
        final SavedState ss = (SavedState) state;

        super.onRestoreInstanceState(ss.getSuperState());
        // Goes through setActive so that the icon, tint and alpha match the restored flag, not
        // just the field.
        setActive(active = ss.active);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);

        ss.active = active;

        return ss;
    }

    /**
     * The flag travels as an int written after the superclass state, and both reading constructors
     * read it in that same order.
     */
    public static class SavedState extends BaseSavedState {
        public boolean active;

        public SavedState(Parcel in, ClassLoader loader) {
            super(in, loader);
            active = in.readInt() != 0;
        }

        private SavedState(Parcel in) {
            super(in);
            active = in.readInt() != 0;
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(active ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in, ClassLoader loader) {
                // The superclass constructor that takes a loader exists only from API 24 on, so
                // older versions fall back to the plain one.
                return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? new SavedState(in, loader)
                        : new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
        };
    }
}
