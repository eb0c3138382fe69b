package app.dialog2;

import android.content.DialogInterface;

import c1.v.b.l;

import java.util.List;

public final class ItemPickListener implements DialogInterface.OnClickListener {
    public final l onItemPicked;
    public final List items;

    public ItemPickListener(l lVar, List list) {
        this.onItemPicked = lVar;
        this.items = list;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The clicked index is used directly as a position in items, so the list must match the
        // dialog's item order.
        dialogInterface.dismiss();
        this.onItemPicked.g(this.items.get(i));
    }
}
