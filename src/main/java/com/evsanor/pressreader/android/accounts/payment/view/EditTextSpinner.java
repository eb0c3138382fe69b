/*
 * Shows a text field that opens a ListPopupWindow of items when tapped, then writes the chosen
 * item's text back into the field. items and selectedPosition hold the selection, and setAdapter
 * or setItems must supply items before any selection or getSelectedItem call. Focus is reported
 * through a stored listener rather than the view's own: true when the inner root view takes focus
 * on opening, and false when the popup is dismissed. Child view states are saved inside this
 * view's own saved state.
 */
package com.evsanor.pressreader.android.accounts.payment.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evsanor.elpaisandroid.R;

import app.di.AppContainer;
import app.util.ValueUtils;
import app.view.ViewStateUtils;
import app.view.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class EditTextSpinner<T> extends RelativeLayout {

    public ListPopupWindow popupWindow;
    /**
     * Stored instead of installed on this view, see setOnFocusChangeListener.
     */
    public OnFocusChangeListener focusChangeListener;
    /**
     * Called before the selection is applied, so inside it getSelectedItemPosition still returns
     * the previous position.
     */
    public AdapterView.OnItemClickListener onSelectionListener;
    public List<T> items;
    public int selectedPosition;
    public EditText editText;

    public EditTextSpinner(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.edit_text_spinner, this);
        popupWindow = new ListPopupWindow(getContext());
        popupWindow.setAnchorView(findViewById(R.id.spinner_view));

        // Density is cast to int before multiplying, e.g. 2.75 gives 2 * 200 = 400, and the height
        // never goes below 400 pixels.
        int h = (int) AppUtils.density * 200;
        popupWindow.setHeight(h < 400 ? 400 : h);
        popupWindow.setModal(true);

        editText = (EditText) findViewById(R.id.spinner_view);
        final View rootView = findViewById(R.id.root_view);

        // When the field changes to a different non-zero size while the popup is open, the popup
        // is dismissed and shown again on a later loop pass, so it matches the new anchor size.
        editText.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if ((top - bottom != oldTop - oldBottom || left - right != oldLeft - oldRight)
                        && (right - left > 0 && bottom - top > 0)) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Rechecked because the popup may close before the posted task
                                    // runs. Any throwable from reshowing is ignored.
                                    if (popupWindow != null && popupWindow.isShowing()) {
                                        popupWindow.dismiss();
                                        popupWindow.show();
                                        rootView.requestFocus();
                                    }
                                } catch (Throwable ignored){}
                            }
                        });
                    }
                }
            }
        });

        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager imm = (InputMethodManager)AppContainer.getInstance().appContext.getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

                int width = findViewById(R.id.spinner_view).getWidth();
                // On phones the country and expiry month dropdowns are widened, e.g. a 300 px
                // field gives a 480 px popup. The compound assignment truncates the result to int.
                if (!AppUtils.isTablet() && ValueUtils.containsInt(getId(), R.id.user_credit_card_country, R.id.payment_credit_card_expire_month)) {
                    width *= 1.6;
                }
                popupWindow.setWidth(width);
                popupWindow.show();
                // Moving focus to the root view makes its listener report focus gained to
                // focusChangeListener.
                rootView.requestFocus();
            }
        });

        rootView.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focused) {
                if (focusChangeListener != null) {
                    focusChangeListener.onFocusChange(EditTextSpinner.this, focused);
                }
            }
        });

        // Reports focus lost only when a listener is set, and without one the root view keeps its
        // focus after dismissal.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (focusChangeListener != null) {
                    rootView.clearFocus();
                    focusChangeListener.onFocusChange(EditTextSpinner.this, false);
                }
            }
        });

        popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                if (onSelectionListener != null) {
                    onSelectionListener.onItemClick(adapterView, view, position, l);
                }
                setSelection(position);
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Resets the selection to the first item, while setItems keeps selectedPosition as it was.
     */
    public void setAdapter(ArrayAdapter<T> adapter, List<T> collection) {
        popupWindow.setAdapter(adapter);
        this.items = collection;
        setSelection(0);
    }

    /**
     * Builds a default list adapter whose rows are white and ellipsized at the end.
     */
    public void setItems(ArrayList<T> items) {
        this.items = items;
        popupWindow.setAdapter(new ArrayAdapter<T>(AppContainer.getInstance().appContext,
                android.R.layout.simple_list_item_1, items) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView text = (TextView)super.getView(position, convertView, parent);
                text.setTextColor(Color.WHITE);
                text.setEllipsize(TextUtils.TruncateAt.END);
                return text;
            }
        });
    }

    /**
     * A position outside the list falls back to item 0, and with an empty list that fallback
     * throws as well.
     */
    public void setSelection(int position) {
        try {
            setItemText(position);
            selectedPosition = position;
        } catch (IndexOutOfBoundsException ex) {
            setItemText(0);
            selectedPosition = 0;
        }
    }

    public int getSelectedItemPosition() {
        return selectedPosition;
    }

    public T getSelectedItem() {
        return items.get(selectedPosition);
    }

    /**
     * Keeps the listener for the root view and dismiss callbacks, so the view's own focus listener
     * is never set through here.
     */
    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener focusChangeListener) {
        this.focusChangeListener = focusChangeListener;
    }

    public void setOnSelectionListener(AdapterView.OnItemClickListener listener) {
        this.onSelectionListener = listener;
    }

    /**
     * A null item leaves the field's text unchanged.
     */
    public void setItemText(int position) {
        T item = items.get(position);
        if (item != null) {
            editText.setText(item.toString());
        }
    }

    /**
     * Freezes only this view, because every instance inflates children with the same ids. Their
     * states travel inside onSaveInstanceState's CustomSavedState instead of the shared container.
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
        // States of any other type are passed to the superclass unchanged.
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
