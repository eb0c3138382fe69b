/*
 * Stateless singleton error consumer that sends each Throwable to LogRouter's broadcast under the
 * MyLibraryController tag, as ErrorLogger does.
 */
package app.issue.opener;

import app.logging.LogRouter;

import io.reactivex.functions.Consumer;

final class ErrorReporter implements Consumer<Throwable> {

    public static final ErrorReporter INSTANCE = new ErrorReporter();

    private ErrorReporter(){}

    @Override
    public void accept(Throwable throwable) {
        LogRouter.broadcast.errorThrowable("MyLibraryController", throwable);
    }
}
