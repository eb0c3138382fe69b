/*
 * Shared Rx consumer that casts each value to Throwable and logs it through LogRouter's broadcast
 * under "RX Exception".
 */
package app.di;

import app.logging.LogRouter;
import io.reactivex.functions.Consumer;

public final class RxErrorLogger implements Consumer {
    public static final RxErrorLogger INSTANCE = new RxErrorLogger();

    @Override // Consumer
    public final void accept(Object obj) {
        LogRouter.broadcast.errorThrowable("RX Exception", (Throwable) obj);
    }
}
