/*
 * Owns a CompositeDisposable; clear() disposes every subscription currently added while leaving
 * the container usable for new ones.
 */
package j.a.a.a.p2.avatar;

public class DisposableHolder {

    public io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

    public void clear() {
        final io.reactivex.disposables.CompositeDisposable current = this.disposables;
        if (current != null) current.clear();
    }

}
