/*
 * Immutable description of an error dialog: a title, a message, and the positive and negative
 * ErrorAction buttons. All four values are required at construction. Equality, hashing and
 * toString are field-by-field over them, so events with the same texts and equal actions behave as
 * the same key in maps and comparisons.
 */
package app.dialog;

public final class ErrorEvent {
    public final String message;
    public final ErrorAction negativeAction;
    public final ErrorAction positiveAction;
    public final String title;

    public ErrorEvent(String title, String message, ErrorAction positiveAction, ErrorAction negativeAction) {
        // Each argument is rejected with a NullPointerException naming it, so the null branches in
        // hashCode never trigger for objects built through this constructor.
        java.util.Objects.requireNonNull(title, "title");
        java.util.Objects.requireNonNull(message, "message");
        java.util.Objects.requireNonNull(positiveAction, "positiveAction");
        java.util.Objects.requireNonNull(negativeAction, "negativeAction");
        this.title = title;
        this.message = message;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ErrorEvent) {
                ErrorEvent that = (ErrorEvent) other;
                if (java.util.Objects.equals(this.title, that.title) && java.util.Objects.equals(this.message, that.message) && java.util.Objects.equals(this.positiveAction, that.positiveAction) && java.util.Objects.equals(this.negativeAction, that.negativeAction)) {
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
        String title = this.title;
        int negativeHash = 0;
        int titleHash = title != null ? title.hashCode() : 0;
        String message = this.message;
        int messageHash = message != null ? message.hashCode() : 0;
        ErrorAction action = this.positiveAction;
        int positiveHash = action != null ? action.hashCode() : 0;
        action = this.negativeAction;
        if (action != null) {
            negativeHash = action.hashCode();
        }

        // Fields are folded in title, message, positive, negative order with multiplier 31; e.g.
        // hashes 1, 2, 3, 4 give ((1*31+2)*31+3)*31+4 = 31810.
        return ((titleHash * 31 + messageHash) * 31 + positiveHash) * 31 + negativeHash;
    }

    @Override
    public String toString() {
        return "ErrorEvent(title=" + this.title + ", message=" + this.message + ", positiveAction=" + this.positiveAction + ", negativeAction=" + this.negativeAction + ")";
    }
}
