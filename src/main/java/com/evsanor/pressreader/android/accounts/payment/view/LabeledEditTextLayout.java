/*
 * Wraps a label, an input field and an error line inflated from one layout, set up from XML
 * attributes for label, hint, input type and the name of the next field's id. Focus on the input
 * fades the label from white to the main green and back over 500 ms. Like EditTextSpinner, it
 * saves child states inside its own saved state.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.util.ValueUtils;
import app.view.AttrIds;
import app.view.ViewStateUtils;

public class LabeledEditTextLayout extends LinearLayout {
	public TextView labelText;
	public EditText inputText;
	public TextView errorText;

	/**
	 * Stays -1 when the next-focus attribute is absent, and BillingInfoView checks for -1 before
	 * chaining editor actions.
	 */
	public int nextFocusDownId = -1;

    public static final int DEFAULT_VALUE = 0;
	
	public LabeledEditTextLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	    LayoutInflater.from(getContext()).inflate(R.layout.labeled_layout, this);
	    labelText = (TextView) findViewById(R.id.text_label);
	    inputText = (EditText) findViewById(R.id.text_content);
	    errorText = (TextView) findViewById(R.id.text_error);


        // Styleable indexes used: 0 is the hint, 1 the input type, 2 the label and 3 the
        // next-focus id name.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabeledEditTextLayout);
	    labelText.setText(a.getString(2));
	    inputText.setHint(a.getString(0));

	    // Without the attribute the input type is 0, which is InputType.TYPE_NULL.
	    int inputType = a.getInteger(1, DEFAULT_VALUE);

	    inputText.setInputType(inputType);

        String nextFocus = a.getString(3);
        if (nextFocus != null) {
            // The attribute holds an id name, which is resolved to a resource id at runtime.
            nextFocusDownId = ValueUtils.getResourceId(getContext(), "id", nextFocus);
        }

        a.recycle();

	    // Set on the inner EditText, so listeners set on this layout itself are separate and do
	    // not affect the label animation.
	    inputText.setOnFocusChangeListener(new OnFocusChangeListener() {
	        @Override
	        public void onFocusChange(View v, boolean hasFocus) {
		        int from_color = getResources().getColor(R.color.white);
		        int to_color = getResources().getColor(R.color.pressreader_main_green);
		        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), hasFocus ? from_color : to_color, hasFocus ? to_color : from_color);
		        colorAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		            @Override
		            public void onAnimationUpdate(ValueAnimator animator) {
		                labelText.setTextColor((Integer)animator.getAnimatedValue());
		            }

		        });
		        colorAnimation.setDuration(500);
		        colorAnimation.start();
	        }
        });
	}
	
	public EditText getTextView() {
		return inputText;
	}
	
	public void setError(String error) {
		this.errorText.setText(error);
	}

	/**
	 * Overrides View's accessor to return the id resolved from this layout's own attribute.
	 */
	@Override
	public int getNextFocusDownId() {
		return nextFocusDownId;
	}

	/**
	 * Freezes only this layout so its children's repeated ids do not collide in the shared
	 * container. Their states travel in CustomSavedState.
	 */
	@Override
	public void dispatchSaveInstanceState(SparseArray<Parcelable> container) {
		dispatchFreezeSelfOnly(container);
	}

	@Override
	public void dispatchFreezeSelfOnly(SparseArray<Parcelable> container) {
		super.dispatchFreezeSelfOnly(container);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		CustomSavedState savedState = new CustomSavedState(superState);
		savedState.sparseState = ViewStateUtils.saveChildViewStates(this);
		return savedState;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof CustomSavedState) {
			CustomSavedState savedState = (CustomSavedState)state;
			super.onRestoreInstanceState(savedState.getSuperState());
			if (savedState.sparseState != null) {
				ViewStateUtils.restoreChildViewStates(this, savedState.sparseState);
			}
		} else {
			super.onRestoreInstanceState(state);
		}
	}
}
