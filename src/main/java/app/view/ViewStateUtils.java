/*
 * Helpers for form views. They read field text and load extra field definitions from XML into
 * FieldValueReader entries. They copy view text into those entries, and save or restore the
 * hierarchy state of a ViewGroup's direct children through one SparseArray. loadExtraFields
 * follows RegistrationConfig's loader but builds FieldValueReader objects.
 */
package app.view;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Objects;

import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout;

import app.accounts.fields.FieldValueReader;
import app.logging.LogRouter;
import app.di.AppContainer;
import app.registration.RegistrationConfig;
import app.util.ValueUtils;

import java.util.Iterator;

import androidx.core.view.ViewGroupKt;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public final class ViewStateUtils {

    /**
     * A LabeledEditTextLayout is read through its inner text view. Any other view must be a
     * TextView or the cast throws, and an id not found under field gives a NullPointerException.
     */
    public static String getFieldText(View field, int viewId) {
        String text;
        View view = field.findViewById(viewId);
        if (view instanceof LabeledEditTextLayout) {
            text = ((LabeledEditTextLayout) view).getTextView().getText().toString();
        } else {
            text = ((TextView) view).getText().toString();
        }
        return text;
    }


    public static void loadExtraFields(SparseArray<FieldValueReader> $this$loadExtraFields, int xmlRes) {
        if (xmlRes != 0) {
            try {
                // Uses RegistrationConfig's XML parsing. Resource id 0 skips loading, and on
                // failure the entries added so far are kept.
                NodeList items = RegistrationConfig.loadConfigXml(xmlRes);
                int size = items.getLength();
                for (int i = 0; i < size; i++) {
                    Element element = (Element) items.item(i);
                    $this$loadExtraFields.put(ValueUtils.getResourceId(AppContainer.getInstance().appContext, "id", element.getAttribute("layout_id")), new FieldValueReader(element));
                }
            } catch (Exception e) {
                Object[] objArr = new Object[0];
                LogRouter.broadcast.info("RegistrationActivity", "no extra registration config", objArr);
                e.printStackTrace();
            }
        }
    }

    public static void fillFieldText(SparseArray<FieldValueReader> $this$fillFieldText, View view, int... idsList) {
        for (int id : idsList) {
            String text = getFieldText(view, id);
            // Each id must already have an entry, for example from loadExtraFields; otherwise get
            // returns null and the assignment throws.
            $this$fillFieldText.get(id).value = text;
        }
    }

    public static final void restoreChildViewStates(ViewGroup $this$restoreChildViewStates, SparseArray<Parcelable> childViewStates) {
        Objects.requireNonNull($this$restoreChildViewStates, "$this$restoreChildViewStates");
        Objects.requireNonNull(childViewStates, "childViewStates");
        // Only direct children are iterated, and each one restores its own subtree from the map by
        // view id.
        Iterator it = ViewGroupKt.getChildren($this$restoreChildViewStates).iterator();
        while (it.hasNext()) {
            ((View) it.next()).restoreHierarchyState(childViewStates);
        }
    }

    public static final SparseArray<Parcelable> saveChildViewStates(ViewGroup $this$saveChildViewStates) {
        Objects.requireNonNull($this$saveChildViewStates, "$this$saveChildViewStates");
        // All children write into one array keyed by view id, so views sharing an id in different
        // children overwrite each other's saved state.
        SparseArray<Parcelable> states = new SparseArray<>();
        Iterator it = ViewGroupKt.getChildren($this$saveChildViewStates).iterator();
        while (it.hasNext()) {
            ((View) it.next()).saveHierarchyState(states);
        }
        return states;
    }
}
