package j.a.a.a.p2.avatar;

public class DisposableHolder {

    /**
     * clear disposes every added subscription.
     */
    public s1.c.c0.a disposables = new s1.c.c0.a();

    public void clear() {
        final s1.c.c0.a current = this.disposables;
        if (current != null) current.d();
    }

}
