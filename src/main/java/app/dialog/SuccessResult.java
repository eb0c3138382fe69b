/*
 * SealedBase result that carries one data value and compares by that data.
 */
package app.dialog;

import app.util.ServiceLocatorHelper;

public final class SuccessResult<T> extends SealedBase {
    public final T data;

    public SuccessResult(T t) {
        super();
        this.data = t;
    }

    @Override
    public boolean equals(Object obj) {
            if (this != obj) {
                // Two results are equal when both are SuccessResult and their data match by
                // Objects.equals, so two null data values count as equal.
                if ((obj instanceof SuccessResult) && java.util.Objects.equals(this.data, ((SuccessResult) obj).data)) {
                    return true;
                }
                return false;
            }
            return true;
    }

    @Override
    public int hashCode() {
        T t = this.data;
        // Null data hashes to 0, which stays consistent with equals.
        return t != null ? t.hashCode() : 0;
    }

    @Override
    public String toString() {
        // Renders, for example, as Success(data=42) when data is 42.
        StringBuilder a0 = ServiceLocatorHelper.newBuilder("Success(data=");
        a0.append(this.data);
        a0.append(")");
        return a0.toString();
    }
}
