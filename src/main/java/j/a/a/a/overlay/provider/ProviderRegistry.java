/*
 * Shared static mutable map from string keys to OverlayPresenter providers, with no locking of its
 * own.
 */
package j.a.a.a.overlay.provider;

import java.util.HashMap;

public class ProviderRegistry {

    public static HashMap<String, OverlayPresenter.Provider> registry = new HashMap<>();
}
