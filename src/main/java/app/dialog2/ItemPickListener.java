/*
 * Dialog list listener that dismisses the dialog and hands the picked element to a Kotlin
 * callback.
 */
package app.dialog2;

import android.content.DialogInterface;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class ItemPickListener implements DialogInterface.OnClickListener {
    public final Function1 onItemPicked;
    public final List items;

    public ItemPickListener(Function1 lVar, List list) {
        this.onItemPicked = lVar;
        this.items = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        // The click index selects from items directly, so the list must be in the dialog's item
        // order; an index past its end throws.
        this.onItemPicked.invoke(this.items.get(i));
    }
}
