/*
 * Stateless singleton that forwards each Throwable from an Rx stream to LogRouter's broadcast,
 * tagged MyLibraryController.
 */
package app.issue.opener;

import app.logging.LogRouter;

import io.reactivex.functions.Consumer;

final class ErrorLogger implements Consumer<Throwable> {

    public static final ErrorLogger INSTANCE = new ErrorLogger();

    private ErrorLogger() {
    }

    @Override
    public void accept(Throwable throwable) {
        LogRouter.broadcast.errorThrowable("MyLibraryController", throwable);
    }
}
