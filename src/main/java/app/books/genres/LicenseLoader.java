/*
 * Callable that opens a stored book archive and reads its EPUB META-INF/encryption.xml with
 * Android's SAX path API. Listeners are attached to the CipherReference and Compression elements
 * before parsing, and both receive the same string holder; the Compression listener also receives
 * the MethodRegistry that call() returns. The result pairs the archive file with that registry,
 * which is the shape LicenseLoadedConsumer accepts.
 */
package app.books.genres;

import android.sax.Element;
import android.sax.RootElement;
import android.util.Xml;

import kotlin.Pair;
import kotlin.jvm.internal.Ref;

import app.dialog.StorageUtils;
import app.xml.MethodListener;
import app.xml.MethodRegistry;
import app.xml.UriListener;
import app.xml.model.SerializableMarker;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipFile;
import java.util.Objects;

public final class LicenseLoader<V> implements Callable {

    public final SerializableMarker license;

    public LicenseLoader(SerializableMarker license) {
        this.license = license;
    }

    @Override
    public Object call() throws Exception {
        File document = new File(StorageUtils.getDataDirectory(true), "books/null/file");
        // A missing archive ends the call with NullPointerException before any zip access.
        if (!document.exists()) {
            throw new NullPointerException();
        }
        MethodRegistry builder = new MethodRegistry();
        ZipFile zipFile = new ZipFile(document);
        InputStream inputStream =
                zipFile.getInputStream(zipFile.getEntry("META-INF/encryption.xml"));

        Objects.requireNonNull(inputStream, "file");
        RootElement root = new RootElement("urn:oasis:names:tc:opendocument:xmlns:container", "encryption");

        // Android sax elements match only their exact nesting path, so the listeners below fire
        // only for elements under encryption, then EncryptedData, then the child chain named here.
        Element encryptedData = root.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptedData");

        // Holds the URI of the cipher reference once it has been parsed.
        final Ref.ObjectRef<String> uri = new Ref.ObjectRef<>();
        uri.element = "";

        Element cipherData = encryptedData.getChild("http://www.w3.org/2001/04/xmlenc#", "CipherData");

        Element cipherReference = cipherData.getChild("http://www.w3.org/2001/04/xmlenc#", "CipherReference");
        cipherReference.setStartElementListener(new UriListener(uri));

        Element encryptionProperties = encryptedData.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptionProperties");
        Element encryptionProperty = encryptionProperties.getChild("http://www.w3.org/2001/04/xmlenc#", "EncryptionProperty");
        Element compression = encryptionProperty.getChild("http://www.idpf.org/2016/encryption#compression", "Compression");
        compression.setStartElementListener(new MethodListener(builder, uri));

        // Listeners must be registered before this call; the parse runs synchronously, so any
        // listener work is finished by the time the pair is built.
        Xml.parse(inputStream, Xml.Encoding.UTF_8, root.getContentHandler());

        return new Pair<>(document, builder);
    }
}
