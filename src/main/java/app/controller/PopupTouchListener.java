/*
 * On a touch, asks the news feed fragment to build a slide animation from the offset, tint view
 * and popup, and starts it on the popup. It returns false, so the event is not consumed and still
 * reaches the view's other touch handling.
 */
package app.controller;

import android.view.MotionEvent;
import android.view.View;

public final class PopupTouchListener implements View.OnTouchListener {
    public final NewsFeedFragment fragment;
    public final View popup;
    public final int offset;
    public final View tint;

    public PopupTouchListener(NewsFeedFragment newsFeedFragment, View view, int i, View view2) {
        this.fragment = newsFeedFragment;
        this.popup = view;
        this.offset = i;
        this.tint = view2;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        View popupView = this.popup;
        NewsFeedFragment newsFeedFragment = this.fragment;
        int offset = this.offset;
        View tintView = this.tint;
        View animatedPopup = this.popup;
        // The event's action is never checked, so each touch event, moves included, starts the
        // animation again.
        popupView.startAnimation(NewsFeedFragment.createSlideAnimation(newsFeedFragment, offset, tintView, animatedPopup));
        return false;
    }
}
