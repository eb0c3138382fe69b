/*
 * Places a tooltip bubble with text and four arrow images next to an anchor rectangle, inside an
 * active area, without overlapping rectangles already taken. `placeAround` tries the caller's
 * preferred positions, then every other position. For each one, `setArrowVisibility` re-measures
 * the view with the matching arrow, and a candidate rectangle is built from that measured size.
 * The first candidate that `isBlocked` accepts wins. If none fits, a rectangle below the anchor
 * slides downward one pixel at a time. A placed rectangle is added to the shared blocking list, so
 * tooltips placed later with the same list avoid it.
 */
package com.evsanor.pressreader.android.tooltips;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ToolTipView extends RelativeLayout {
	public ImageView arrowUp;
	public ImageView arrowDown;
	public ImageView arrowLeft;
	public ImageView arrowRight;
	public TextView textView;
	/**
	 * Order is up, down, left, right; used to reset all arrows together.
	 */
	public final ImageView[] arrows;

	public enum ArrowPosition {
		TopStart,
		TopEnd,
		BottomStart,
		BottomEnd,
		Left,
		Right
	}

	public ToolTipView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater.from(context).inflate(R.layout.tool_tip_view, this);

		arrowUp = (ImageView) findViewById(R.id.toolTipArrowUp);
		arrowDown = (ImageView) findViewById(R.id.toolTipArrowDown);
		arrowLeft = (ImageView) findViewById(R.id.toolTipArrowLeft);
		arrowRight = (ImageView) findViewById(R.id.toolTipArrowRight);
		textView = (TextView)findViewById(R.id.txtTip);
		arrows = new ImageView[] { arrowUp, arrowDown, arrowLeft, arrowRight };

		// Every arrow is tinted with the white color and starts hidden until a position picks one.
		final int color = getContext().getResources().getColor(R.color.white);
		for (ImageView iv : arrows) {
			iv.setColorFilter(color, PorterDuff.Mode.MULTIPLY);
			iv.setVisibility(View.GONE);
		}
	}

	/**
	 * `Rect.intersects` requires overlapping interiors, so touching edges do not block. Example:
	 * blocker (0,0,10,10) and candidate (10,0,20,10) share x = 10, and the candidate stays free.
	 */
	public final boolean isBlocked(List<Rect> blocking, Rect candidate, Rect activeArea) {
		if (!activeArea.contains(candidate))
			return true;

		for (Rect rc : blocking)
			if (Rect.intersects(rc, candidate))
				return true;

		return false;
	}

	public void placeAround(List<Rect> blocking, Rect anchorView, Rect activeArea, ArrowPosition[] preferredPositions) {
		// Once a failed placement has hidden the view, later calls return here until someone makes
		// it visible again.
		if (getVisibility() != View.VISIBLE || anchorView == null)
			return;

		// Builds the full try order. Example: preferred {Right, TopEnd} becomes Right, TopEnd,
		// TopStart, BottomStart, BottomEnd, Left.
		List<ArrowPosition> preferred = new ArrayList<ArrowPosition>();
		Collections.addAll(preferred, preferredPositions);
		for (ArrowPosition pos : ArrowPosition.values()) {
			if (!preferred.contains(pos))
				preferred.add(pos);
		}
		preferredPositions = preferred.toArray(new ArrowPosition[preferred.size()]);

		Rect candidate = null;
		for (ArrowPosition position : preferredPositions) {

			if (ArrowPosition.TopStart.equals(position)) {
				// Arrow visibility is set before the candidate is built, because
				// `setArrowVisibility` re-measures the view and the arrow changes its size. Above
				// the anchor the down arrow is shown, pointing at it.
				setArrowVisibility(false, false, false, true);
				// Example: anchor (100,200,150,240) and a measured size of 80×40 give
				// (100,160,180,200).
				candidate = new Rect(
						anchorView.left,
						anchorView.top - getMeasuredHeight(),
						anchorView.left + getMeasuredWidth(),
						anchorView.top);
			}

			else if (ArrowPosition.TopEnd.equals(position)) {
				setArrowVisibility(false, false, false, true, Gravity.RIGHT);
				candidate = new Rect(
						anchorView.right - getMeasuredWidth(),
						anchorView.top - getMeasuredHeight(),
						anchorView.right,
						anchorView.top);
			}

			else if (ArrowPosition.BottomStart.equals(position)) {
				setArrowVisibility(false, true, false, false);
				candidate = new Rect(
						anchorView.left,
						anchorView.bottom,
						anchorView.left + getMeasuredWidth(),
						anchorView.bottom + getMeasuredHeight());
			}

			else if (ArrowPosition.BottomEnd.equals(position)) {
				setArrowVisibility(false, true, false, false, Gravity.RIGHT);
				candidate = new Rect(
						anchorView.right - getMeasuredWidth(),
						anchorView.bottom,
						anchorView.right,
						anchorView.bottom + getMeasuredHeight());
			}

			else if (ArrowPosition.Left.equals(position)) {
				// Left of the anchor, the right-hand arrow is shown; the `Right` position below
				// mirrors this.
				setArrowVisibility(false, false, true, false);
				candidate = new Rect(
						anchorView.left - getMeasuredWidth(),
						anchorView.top,
						anchorView.left,
						anchorView.top + getMeasuredHeight());
			}

			else if (ArrowPosition.Right.equals(position)) {
				setArrowVisibility(true, false, false, false);
				candidate = new Rect(
						anchorView.right,
						anchorView.top,
						anchorView.right + getMeasuredWidth(),
						anchorView.top + getMeasuredHeight());
			}

			// On success the loop breaks with `candidate` set; when every position is blocked it
			// ends as null.
			if (isBlocked(blocking, candidate, activeArea)) {
				candidate = null;
				continue;
			}

			break;
		}

		if (candidate == null) {
			// No position fits: slide below the anchor until a free spot is found
			setArrowVisibility(false, true, false, false, Gravity.RIGHT);
			candidate = new Rect(
					anchorView.right - getMeasuredWidth(),
					anchorView.bottom,
					anchorView.right,
					anchorView.bottom + getMeasuredHeight());
			// Each pass first requires the rectangle to stay inside the active area, then moves it
			// down 1 px and retests it. The first position is never tested unshifted. Once the
			// rectangle leaves the area, `candidate` becomes null.
			while (true) {
				if (!activeArea.contains(candidate)) {
					candidate = null;
					break;
				}
				candidate.top++;
				candidate.bottom++;
				if (isBlocked(blocking, candidate, activeArea))
					continue;

				break;
			}
		}

		if (candidate != null) {
			// The caller's list must be mutable. The chosen rectangle becomes a blocker for later
			// calls, so placement order decides which tooltip gets the preferred spot.
			blocking.add(candidate);
			((RelativeLayout.LayoutParams)getLayoutParams()).leftMargin = candidate.left;
			((RelativeLayout.LayoutParams)getLayoutParams()).topMargin = candidate.top;
		} else {
			// No free spot was found, so the tooltip is hidden.
			setVisibility(GONE);
		}
	}

	public TextView getTextView() {
		return textView;
	}

	/**
	 * Delegates with gravity 0, so the shown arrow gets no gravity.
	 */
	public void setArrowVisibility(boolean left, boolean up, boolean right, boolean down)
	{
		setArrowVisibility(left, up, right, down, 0);
	}

	/**
	 * Only one arrow is shown, chosen by priority up, down, left, right. Every arrow's gravity is
	 * reset first, so a gravity from an earlier call does not linger on an arrow that is now
	 * hidden.
	 */
	public void setArrowVisibility(boolean left, boolean up, boolean right, boolean down, int gravity)
	{
		for(View v : arrows){
			v.setVisibility(GONE);
			((LinearLayout.LayoutParams)v.getLayoutParams()).gravity = 0;
		}

		if (up)
			arrowUp.setVisibility(VISIBLE);
		else if (down)
			arrowDown.setVisibility(VISIBLE);
		else if (left)
			arrowLeft.setVisibility(VISIBLE);
		else if (right)
			arrowRight.setVisibility(VISIBLE);

		for(View v : arrows) {
			if (v.getVisibility() == View.VISIBLE)
				((LinearLayout.LayoutParams)v.getLayoutParams()).gravity = gravity;
		}

		// `measure(0,0)` passes UNSPECIFIED specs, so the view measures at its natural size.
		// `placeAround` reads that size right after this call.
		measure(0,0);
	}

}
