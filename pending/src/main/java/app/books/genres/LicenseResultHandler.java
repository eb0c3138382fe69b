/*
 * Handles the result of a license lookup passed as a value-or-error pair: a license opens a reader
 * screen through the router, and an error shows its message in a dialog.
 */
package app.books.genres;

import android.app.AlertDialog;
import android.os.Bundle;

import androidx.lifecycle.AndroidViewModel;

import app.books.ui.BookReaderFragment;
import app.xml.model.SerializableMarker;
import java.util.Objects;

import com.bluelinelabs.conductor.Router;
import com.bluelinelabs.conductor.RouterTransaction;

import io.reactivex.functions.BiConsumer;

public final class LicenseResultHandler<T1, T2> implements BiConsumer<SerializableMarker, Throwable> {
    public final BookViewModel fragment;
    public final Router navigator;

    public LicenseResultHandler(BookViewModel fragment, Router navigator) {
        this.fragment = fragment;
        this.navigator = navigator;
    }

    /**
     * The two checks are independent, so if both arguments were non-null the reader would open and
     * the dialog would also appear; if both are null, nothing happens.
     */
    @Override
    public void accept(SerializableMarker license, Throwable error) {
        AndroidViewModel host = fragment;
        if (license != null) {
            Router router = navigator;
            Bundle bundle = new Bundle();
            // The reader fragment reads the license from its bundle under the "LICENSE" key.
            bundle.putSerializable("LICENSE", license);
            BookReaderFragment bookReader = new BookReaderFragment(bundle);
            Objects.requireNonNull(bookReader, "controller");
            router.pushController(RouterTransaction.with(bookReader));
        }

        // The dialog needs an activity context, so the error is dropped when the router has no
        // activity.
        if (error != null && navigator.getActivity() != null) {
            new AlertDialog.Builder(navigator.getActivity()).setMessage(error.getMessage()).show();
        }
    }
}
