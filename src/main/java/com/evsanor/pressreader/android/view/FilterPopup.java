/*
 * Provides a panel with a title bar and a vertical RecyclerView list, inflated from one layout and
 * hidden until setShowPopup(true). Showing makes it visible and animates translationY from the
 * screen height to 0. Hiding animates from the current offset back to the screen height and sets
 * the panel GONE when the animation ends. Taps on the title bar go to
 * FilterPopupDismissClickListener.
 */
package com.evsanor.pressreader.android.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evsanor.elpaisandroid.R;

import app.ui.misc.EmptyClickListener;
import app.ui.misc.FilterPopupDismissClickListener;

public class FilterPopup extends RelativeLayout {

    public static final int DEFAULT_STATE = 0;

    public ObjectAnimator animator;

    public ListLayoutRecyclerView listView;
    public TextView titleView;

    public FilterPopup(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.local_store_filter_popup, this);

        setVisibility(GONE);

        titleView = findViewById(R.id.txtTitle);
        listView = findViewById(R.id.list);
        listView.getCurrentList().setLayoutManager(new LinearLayoutManager(getContext(),
                RecyclerView.VERTICAL, false));

        findViewById(R.id.titleLayout).setOnClickListener(new FilterPopupDismissClickListener(this));
        // Any click listener makes the view clickable, so taps on the popup's empty area stop here
        // instead of reaching views behind it.
        setOnClickListener(EmptyClickListener.INSTANCE);
    }

    public ListLayoutRecyclerView getList() {
        return listView;
    }

    public void setShowPopup(boolean showPopup) {
        // Cancelling first matters: Android still calls onAnimationEnd on a cancelled animator, so
        // a hide in progress sets GONE at this point, and the show branch then sets VISIBLE again.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }

        // The full display height is the off-screen offset, so moving the panel down by it hides
        // the panel whatever its own size.
        Display display = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);

        if (showPopup ) {
            setVisibility(VISIBLE);

            animator = ObjectAnimator.ofFloat(this, "translationY", dm.heightPixels, 0);
        } else {
            // Starting from the current translation lets a half-finished show retreat from where
            // it stopped; on a 2000px-tall display a fully shown panel moves from 0 to 2000 in 300
            // ms.
            animator = ObjectAnimator.ofFloat(this, "translationY", getTranslationY(), dm.heightPixels);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {

                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    setVisibility(GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        }
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(300);
        animator.start();
    }

    public void setTitle(String text) {
        titleView.setText(text);
    }

}
