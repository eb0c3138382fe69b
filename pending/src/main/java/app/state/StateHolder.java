package app.state;

import java.util.concurrent.atomic.AtomicReference;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class StateHolder {
    /**
     * EMPTY is a null constant, so code that compares against it is only doing a null check.
     */
    public static final StateHolder EMPTY = null;
    public static StateHolder instance = new StateHolder();
    public final s1.c.j0.a<Boolean> booleanSubject;

    // The locks and references created here are not kept.
    {
        ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        readWriteLock.readLock();
        readWriteLock.writeLock();

        new AtomicReference<>(s1.c.j0.a.i);
        new AtomicReference<>();
        new AtomicReference<>();
    }

    {
        // booleanSubject is the only field set by these initializer blocks; the locks and
        // references made beside it are dropped when the block ends.
        booleanSubject = new s1.c.j0.a<>();

        ReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        readWriteLock.readLock();
        readWriteLock.writeLock();

        new AtomicReference<>(s1.c.j0.a.i);
        new AtomicReference<>();
        new AtomicReference<>();
    }
}
