/*
 * Rx consumer that publishes a loaded license: it takes the file and MethodRegistry pair, adds the
 * license given at construction, and sets a Success resource holding the three on the loader's
 * license state.
 */
package app.books.genres;

import app.dialog.Resource;
import app.xml.MethodRegistry;
import app.xml.model.SerializableMarker;

import io.reactivex.functions.Consumer;

import java.io.File;

import kotlin.Pair;
import kotlin.Triple;

public final class LicenseLoadedConsumer<T> implements Consumer<Pair<File, MethodRegistry>> {
    public final LicenseViewModel loader;
    public final SerializableMarker license;

    public LicenseLoadedConsumer(LicenseViewModel loader, SerializableMarker license) {
        this.loader = loader;
        this.license = license;
    }

    @Override
    public void accept(Pair<File, MethodRegistry> fileFsSupplierPair) {
        File file = fileFsSupplierPair.getFirst();
        MethodRegistry builder = fileFsSupplierPair.getSecond();
        // The triple's order is license, file, registry; LiveData.setValue must run on the main
        // thread.
        loader.getLicenseState().setValue(new Resource.Success<>(new Triple<>(license, file, builder), false));
    }
}
