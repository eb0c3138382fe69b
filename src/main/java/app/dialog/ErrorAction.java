/*
 * Value object pairing a button label with the Runnable it triggers. Equality and hashing cover
 * both fields, so two actions built from the same name and an equal callback compare equal and
 * hash alike.
 */
package app.dialog;

public final class ErrorAction {
    public final Runnable callback;
    public final String name;

    public ErrorAction(String name, Runnable callback) {
        // Only the name is null-checked; callback may be null, and equals, hashCode and toString
        // all handle that case.
        java.util.Objects.requireNonNull(name, "name");
        this.name = name;
        this.callback = callback;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ErrorAction) {
                ErrorAction that = (ErrorAction) other;
                if (java.util.Objects.equals(this.name, that.name) && java.util.Objects.equals(this.callback, that.callback)) {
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
        String name = this.name;
        int callbackHash = 0;
        int nameHash = name != null ? name.hashCode() : 0;
        Runnable callback = this.callback;
        if (callback != null) {
            callbackHash = callback.hashCode();
        }

        // Standard 31-multiplier combination; e.g. nameHash 2 and callbackHash 5 give 2*31+5 = 67.
        return nameHash * 31 + callbackHash;
    }

    @Override
    public String toString() {
        return "ErrorAction(name=" + this.name + ", callback=" + this.callback + ")";
    }
}
