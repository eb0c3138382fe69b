/*
 * Writes a received bitmap into the imageView of the cell view holder given at construction, and
 * returns Unit. Its body matches CoverBitmapSetter line for line, and a null bitmap likewise makes
 * the parameter check throw.
 */
package app.payment.options.adapter;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThumbnailBitmapSetter extends Lambda<Unit> implements Function1<Bitmap, Unit> {
    public final PaymentOptionsAdapter.SingleIssueCellViewHolder holder;

    public ThumbnailBitmapSetter(PaymentOptionsAdapter.SingleIssueCellViewHolder singleIssueCellViewHolder) {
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
