/*
 * Failure variant of DefaultsBase that wraps a required Exception; a null argument throws
 * NullPointerException naming "exception".
 */
package app.net.activation;

import java.util.Objects;

public final class DqError extends DefaultsBase {

    public final Exception exception;

    public DqError(Exception exception0) {
        super();
        Objects.requireNonNull((Object) exception0, "exception");
        this.exception = exception0;
    }

    @Override
    public boolean equals(Object object) {
        if (this != object) {
            if (object instanceof DqError) {
                final DqError errord = (DqError) object;
                // Throwable does not override equals, so unless the exception's class does, two
                // errors are equal only when they wrap the same exception object.
                if (Objects.equals((Object) this.exception, (Object) errord.exception)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return exception != null ? exception.hashCode() : 0;
    }

    @Override
    public String toString() {
        return new StringBuilder("Error(exception=").append(exception).append(")").toString();
    }
}
