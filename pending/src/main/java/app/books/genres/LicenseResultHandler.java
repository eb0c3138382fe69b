package app.books.genres;

import android.app.AlertDialog;
import android.os.Bundle;

import app.books.ui.BookReaderFragment;
import app.xml.model.SerializableMarker;

public final class LicenseResultHandler<T1, T2> implements s1.c.d0.b<SerializableMarker, Throwable> {
    public final BookViewModel fragment;
    public final j.d.a.i navigator;

    public LicenseResultHandler(BookViewModel fragment, j.d.a.i navigator) {
        this.fragment = fragment;
        this.navigator = navigator;
    }

    @Override
    public void a(SerializableMarker license, Throwable error) {
        o1.q.a host = fragment;
        if (license != null) {
            j.d.a.i router = navigator;
            Bundle bundle = new Bundle();
            // The reader fragment reads the license from its bundle under the "LICENSE" key.
            bundle.putSerializable("LICENSE", license);
            BookReaderFragment bookReader = new BookReaderFragment(bundle);
            c1.v.c.k.f(bookReader, "controller");
            router.E(new j.d.a.l(bookReader, null, null, null, false, 0, 62));
        }

        if (error != null) {
            new AlertDialog.Builder(host.f_3).setMessage(error.getMessage()).show();
        }
    }
}
