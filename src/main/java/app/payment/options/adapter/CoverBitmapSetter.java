/*
 * A callback tied to the cell view holder given at construction: a received bitmap is placed in
 * that holder's imageView, and Unit is returned. A null bitmap makes the parameter check throw.
 * Its shape matches the Bitmap callback taken by CatalogActions.load.
 */
package app.payment.options.adapter;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class CoverBitmapSetter extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final PaymentOptionsAdapter.SingleIssueCellViewHolder holder;

    public CoverBitmapSetter(PaymentOptionsAdapter.SingleIssueCellViewHolder singleIssueCellViewHolder) {
        super(1);
        this.holder = singleIssueCellViewHolder;
    }

    @Override // Function1
    public Unit invoke(Bitmap obj) {
        Bitmap bitmap = (Bitmap) obj;
        Intrinsics.checkNotNullParameter(bitmap, "it");
        this.holder.imageView.setImageBitmap(bitmap);
        return Unit.INSTANCE;
    }
}
