/*
 * Applies the theme's primary and tint colors to a toolbar container and keeps a set of views that
 * slide using translation animations. The constructor reads colorPrimary and colorTintPrimary from
 * the container's theme, optionally themes at once, and stores the view list as an array after
 * dropping nulls. applyTheme colors the background, tints the toolbar's title, buttons and action
 * items, and reports the tint state to the owner. animateTranslation keeps the animating flag true
 * while a slide is running.
 */
package app.ui.misc;

import android.animation.Animator;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;

import app.reading.article.toolbar.ArticleToolbarTheme;
import com.evsanor.elpaisandroid.R;
import com.evsanor.pressreader.android.reading.nativeflow.DetailsToolbarOwner;

import java.util.Iterator;
import java.util.List;

public abstract class ThemedToolbarBase {
    public boolean animating;
    public ViewGroup containerView;
    public int primaryColor;
    public int tintColor;
    public View[] views;

    public ThemedToolbarBase(ViewGroup viewGroup, List<View> list, boolean z) {
        this.containerView = viewGroup;
        TypedValue typedValue = new TypedValue();
        viewGroup.getContext().getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
        // data holds the final color because resolveAttribute is told to follow references.
        this.primaryColor = typedValue.data;
        TypedValue typedValue2 = new TypedValue();
        viewGroup.getContext().getTheme().resolveAttribute(com.evsanor.elpaisandroid.R.attr.colorTintPrimary, typedValue2, true);
        this.tintColor = typedValue2.data;
        if (z) {
            // This runs before the subclass constructor body has set any of its fields.
            applyTheme(true);
        }
        // Nulls are removed from the caller's own list, so that list must be mutable; the array
        // keeps the remaining order.
        Iterator<View> it = list.iterator();
        while (it.hasNext()) {
            if (it.next() == null) {
                it.remove();
            }
        }
        this.views = (View[]) list.toArray(new View[list.size()]);
    }

    public final void animateTranslation(View view, int translation) {
        // ViewPropertyAnimator keeps a single listener, so each call replaces the previous one.
        // animating is one flag shared by all views and reflects the latest start or end event.
        view.animate().translationY(translation).setDuration(250L).setInterpolator(new AccelerateInterpolator())
                .setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animator) {
                ThemedToolbarBase.this.animating = false;
            }

            @Override
            public void onAnimationStart(Animator animator) {
                ThemedToolbarBase.this.animating = true;
            }

            @Override
            public void onAnimationCancel(Animator animator) {}

            @Override
            public void onAnimationRepeat(Animator animator) {}
        });
    }

    /**
     * Does nothing when z is false; earlier colors are never cleared.
     */
    public void applyTheme(boolean z) {
        if (z) {
            this.containerView.setBackgroundColor(this.primaryColor);
            int i = this.tintColor;
            ViewGroup viewGroup = this.containerView;
            if (viewGroup instanceof Toolbar) {
                Toolbar toolbar = (Toolbar) viewGroup;
                toolbar.setTitleTextColor(i);
                toolbar.setSubtitleTextColor(i);
                tintToolbar((Toolbar) this.containerView, i);
            } else {
                int i2 = 0;
                while (true) {
                    // Only the first direct Toolbar child is tinted. The loop stops there, and
                    // nested toolbars are not searched.
                    if (i2 >= this.containerView.getChildCount()) {
                        break;
                    }
                    View childAt = this.containerView.getChildAt(i2);
                    if (childAt instanceof Toolbar) {
                        Toolbar toolbar2 = (Toolbar) childAt;
                        toolbar2.setTitleTextColor(i);
                        toolbar2.setSubtitleTextColor(i);
                        tintToolbar(toolbar2, i);
                        break;
                    }
                    i2++;
                }
            }
            // These casts throw ClassCastException unless this instance is both an
            // ArticleToolbarTheme and a DetailsToolbarOwner.
            ArticleToolbarTheme toolbarTheme = (ArticleToolbarTheme) this;
            boolean tinted = toolbarTheme.overrideTint || i == toolbarTheme.defaultTintColor;
            ((DetailsToolbarOwner) this).owner.setToolbarTinted(tinted);
        }
    }

    /**
     * Tints direct ImageButton children and the items inside ActionMenuView children. Each child
     * gets its own SRC_ATOP filter, which recolors drawn pixels and keeps their alpha.
     */
    public final void tintToolbar(Toolbar toolbar, int color) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View childAt = toolbar.getChildAt(i);
            PorterDuffColorFilter filter = new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_ATOP);
            if (childAt instanceof ImageButton) {
                ((ImageButton) childAt).setColorFilter(filter);
            }
            if (childAt instanceof ActionMenuView) {
                ActionMenuView menuView = (ActionMenuView) childAt;
                for (int j = 0; j < menuView.getChildCount(); j++) {
                    View menuChild = menuView.getChildAt(j);
                    if (menuChild instanceof ActionMenuItemView) {
                        TextView textView = (ActionMenuItemView) menuChild;
                        // A TextView returns four compound drawables, one per side.
                        int length = textView.getCompoundDrawables().length;
                        for (int k = 0; k < length; k++) {
                            if (textView.getCompoundDrawables()[k] != null) {
                                // Each non-null drawable slot is tinted later by a
                                // ColorFilterRunnable posted to the item's message queue, which is
                                // given the slot index.
                                menuChild.post(new ColorFilterRunnable(menuChild, k, filter));
                            }
                        }
                    } else if (menuChild instanceof ImageView) {
                        ((ImageView) menuChild).setColorFilter(filter);
                    }
                }
            }
        }
    }

    /**
     * Subclasses receive layout changes as two ints; nothing in this class calls it.
     */
    public abstract void onLayoutChanged(int i, int i2);
}
