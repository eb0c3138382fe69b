/*
 * Untitled dialog that lists string labels and sizes its window to the widest row. Items are
 * stored both as a SparseArray from keys to labels and as a labels array in the same order.
 * onCreate builds the list adapter from the labels, and onItemSelected maps a row position back to
 * its key. showAt places the window at a view's screen position before showing it.
 */
package app.ui.misc;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.evsanor.elpaisandroid.R;

import androidx.appcompat.app.AppCompatDialog;

public class ListPopupDialog extends AppCompatDialog {
    public ListView listView;
    /**
     * Row i matches items.keyAt(i) and labels[i]. With the String[] constructor the keys are 0 to
     * n-1.
     */
    public SparseArray<String> items;
    public String[] labels;

    public ListPopupDialog(Context context, SparseArray<String> sparseArray) {
        super(context, R.style.ContextDialog);
        // Feature 1 is FEATURE_NO_TITLE, requested before any content is set.
        supportRequestWindowFeature(1);
        this.listView = new ListView(getContext());
        this.items = sparseArray;
        // Labels follow the SparseArray's ascending key order. For example, keys {5:"A", 2:"B"}
        // give labels ["B", "A"].
        this.labels = new String[sparseArray.size()];
        for (int i = 0; i < sparseArray.size(); i++) {
            this.labels[i] = this.items.valueAt(i);
        }
    }

    public ListPopupDialog(Context context, String[] strArr) {
        super(context, R.style.ContextDialog);
        supportRequestWindowFeature(1);
        this.listView = new ListView(getContext());
        setItems(strArr);
    }

    // Sizes the dialog window to the widest list row.
    public final void sizeToContent(ArrayAdapter<String> arrayAdapter) {
        // Without a window, nothing is resized.
        if (getWindow() != null) {
            Window window = getWindow();
            Context context = getContext();
            int count = arrayAdapter.getCount();
            View view = null;
            int i = 0;
            FrameLayout frameLayout = new FrameLayout(context);
            for (int i2 = 0; i2 < count; i2++) {
                // The previous row is passed back as convertView so the adapter can reuse one
                // view; a throwaway FrameLayout serves as the parent.
                View view2 = arrayAdapter.getView(i2, view, frameLayout);
                // Zero specs are UNSPECIFIED, so each row reports its natural width.
                view2.measure(0, 0);
                int measuredWidth = view2.getMeasuredWidth() + view2.getPaddingLeft() + view2.getPaddingRight();
                if (measuredWidth > i) {
                    i = measuredWidth;
                }
                view = view2;
            }
            // -2 is WRAP_CONTENT for the height. With an empty adapter the width stays 0.
            window.setLayout(i, -2);
        }
    }

    public final void setItems(String[] strArr) {
        // Replaces both collections. An adapter that is already showing must be rebuilt to display
        // the new labels.
        this.items = new SparseArray<>(strArr.length);
        this.labels = new String[strArr.length];
        for (int i = 0; i < strArr.length; i++) {
            this.items.put(i, strArr[i]);
            this.labels[i] = strArr[i];
        }
    }

    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long id, AdapterView.OnItemClickListener onItemClickListener) {
        dismiss();
        // After dismissing, the item's key is passed as the id in place of the adapter's row id.
        onItemClickListener.onItemClick(adapterView, view, i, this.items.keyAt(i));
    }

    public void showAt(View view) {
        int[] iArr = new int[2];
        view.getLocationOnScreen(iArr);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        // 51 is Gravity.TOP | LEFT, so x and y are screen offsets of the view's top-left corner.
        attributes.gravity = 51;
        attributes.x = iArr[0];
        attributes.y = iArr[1];
        show();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        ArrayAdapter arrayAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_list_item_1, this.labels);
        this.listView.setAdapter(arrayAdapter);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setContentView(this.listView);
        sizeToContent(arrayAdapter);
    }
}
