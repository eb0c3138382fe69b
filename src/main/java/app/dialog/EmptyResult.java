/*
 * SealedBase result with no value. INSTANCE is the shared object for the empty case.
 */
package app.dialog;

public final class EmptyResult extends SealedBase {
    public static final EmptyResult INSTANCE = new EmptyResult();

    public EmptyResult() {
        super();
    }
}
