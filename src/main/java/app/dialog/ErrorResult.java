/*
 * Generic SealedBase subtype that marks an error outcome and carries its payload in value. The
 * value may be null. Equality and hashing depend on it alone, with a null value hashing to 0.
 */
package app.dialog;

public final class ErrorResult<T> extends SealedBase {
    public final T value;

    public ErrorResult(T error) {
        super();
        this.value = error;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ErrorResult) {
                ErrorResult that = (ErrorResult) other;
                if (java.util.Objects.equals(this.value, that.value)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        T value = this.value;
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        // The printed label reads Error rather than the class name.
        return "Error(error=" + this.value + ")";
    }
}
