package app.state;

import io.reactivex.subjects.BehaviorSubject;

public class StateHolder {
    /**
     * EMPTY is a null constant, so code that compares against it is only doing a null check.
     */
    public static final StateHolder EMPTY = null;
    public static StateHolder instance = new StateHolder();
    public final BehaviorSubject<Boolean> booleanSubject;

    // The subject created here is not kept.
    {
        BehaviorSubject.create();
    }

    {
        // booleanSubject is the only field set by these initializer blocks.
        booleanSubject = BehaviorSubject.create();
    }
}
