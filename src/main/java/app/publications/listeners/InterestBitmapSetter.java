/*
 * Kotlin function object that receives a loaded bitmap and puts it into the consumer's cell.
 * InterestImageLoadConsumer passes it as the completion callback to loadImage.
 */
package app.publications.listeners;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class InterestBitmapSetter extends Lambda<Unit> implements Function1<Bitmap, Unit> {

    public final InterestImageLoadConsumer consumer;

    public InterestBitmapSetter(InterestImageLoadConsumer consumer) {
        // super(1) declares the lambda's arity: it takes one argument.
        super(1);
        this.consumer = consumer;
    }

    @Override
    public Unit invoke(Bitmap image) {
        // A null bitmap throws here, before the cell is touched.
        Intrinsics.checkNotNullParameter(image, "image");
        // Skip if the cell has been rebound meanwhile
        if (Intrinsics.areEqual(consumer.cell.getTag(), consumer.tag)) {
            // The consumer's tag is the interest id, so a cell rebound to another interest never
            // gets this image.
            consumer.cell.setBitmap(image);
        }
        return Unit.INSTANCE;
    }
}
