package app.books.genres;

import app.dialog.Resource;
import app.xml.MethodRegistry;
import app.xml.model.SerializableMarker;

import java.io.File;

public final class LicenseLoadedConsumer<T> implements s1.c.d0.e<c1.i<File, MethodRegistry>> {
    public final LicenseViewModel loader;
    public final SerializableMarker license;

    public LicenseLoadedConsumer(LicenseViewModel loader, SerializableMarker license) {
        this.loader = loader;
        this.license = license;
    }

    @Override
    public void accept(c1.i<File, MethodRegistry> fileFsSupplierPair) {
        File file = fileFsSupplierPair.a_4;
        MethodRegistry builder = fileFsSupplierPair.b;
        loader.result.post(new Resource.Success<>(new c1.m(license, file, builder), false, 2));
    }
}
