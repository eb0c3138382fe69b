/*
 * Mutable flag object that callers share to record whether a dialog was dismissed.
 */
package app.dialog;

public class FlagHolder {
    public boolean dismissed = false;
}
