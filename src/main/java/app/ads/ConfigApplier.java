/*
 * Receives the map built by ConfigReader and publishes it on the repository's subject, which
 * replaces the previous configuration whole.
 */
package app.ads;

import java.util.Map;
import io.reactivex.functions.Consumer;

public final class ConfigApplier<T> implements Consumer {
    public final AdRepository manager;

    public ConfigApplier(AdRepository adRepository) {
        this.manager = adRepository;
    }

    @Override
    public void accept(Object obj) {
        Map map = (Map) obj;
        this.manager.subject.onNext(map);
    }
}
