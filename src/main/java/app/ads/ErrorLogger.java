/*
 * Logs a load failure through the log router under the repository's class name, while the subject
 * keeps its previous value.
 */
package app.ads;

import app.logging.LogRouter;
import io.reactivex.functions.Consumer;

public final class ErrorLogger<T> implements Consumer {
    public final AdRepository manager;

    public ErrorLogger(AdRepository adRepository) {
        this.manager = adRepository;
    }

    @Override
    public void accept(Object obj) {
        Throwable error = (Throwable) obj;
        LogRouter.broadcast.errorThrowable(this.manager.getClass().getSimpleName(), error);
    }
}
