/*
 * Callable that RemoteConfigRepo runs on an I/O thread to read back the config file storeConfig
 * wrote into private storage. It parses the file as XML and maps each child element's name
 * attribute, lower-cased with Locale.US, to its text in document order, so a later duplicate name
 * overwrites an earlier one.
 */
package app.settings2;

import app.xml2.XmlNode;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;
import kotlin.io.CloseableKt;

/**
 * Reads an XML config file and converts it to a map.
 */
public final class ConfigFileLoader<V> implements Callable<Map<String, String>> {

    public final RemoteConfigRepo repo;

    public ConfigFileLoader(RemoteConfigRepo repo) {
        this.repo = repo;
    }

    @Override
    public Map<String, String> call() throws IOException {
        final XmlNode rootIsland = new XmlNode();
        final Map<String, String> config = new LinkedHashMap<>();
        // openFileInput throws FileNotFoundException when no config has been saved yet, so the
        // Single fails and ConfigUpdater receives a null map.
        final FileInputStream file = repo.context.openFileInput(repo.fileName);
        try {
            rootIsland.parseStream(file);
            for (XmlNode param : rootIsland.children) {
                config.put(param.attributes.get("name").toLowerCase(Locale.US), param.text);
            }
        } catch (Throwable exception) {
            try {
                // The error is rethrown after the stream is closed; closeFinally attaches any
                // failure from closing as a suppressed exception.
                throw exception;
            } finally {
                CloseableKt.closeFinally(file, exception);
            }
        }
        CloseableKt.closeFinally(file, null);
        return config;
    }
}
