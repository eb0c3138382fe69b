/*
 * Builds maps of sign-in providers from the client configuration returned by
 * ImageUrls.fetchClientConfig. The mapping runs on the computation scheduler and results arrive on
 * the Android main thread. The two loaders differ only in the mapper that turns the configuration
 * into a map, and both replace any error with the value from EmptyMapFallbackMapper, so
 * subscribers never get onError. The providers field holds the known set, which applyPrimaryFlags
 * filters against a JSON specification list. getProvider and handleActivityResult both start a new
 * connected-provider load on each call.
 */
package app.auth;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.catalog.net.ImageUrls;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class AuthManager {

	public enum AuthMode {
		signup,
		sharing
	}

	/**
	 * Known providers keyed by id; LinkedHashMap keeps registration order, and applyPrimaryFlags
	 * returns its result in that same order.
	 */
	public Map<String, AuthProvider> providers = new LinkedHashMap<>(3);

	public io.reactivex.Single<Map<String, AuthProvider>> loadConnectedProviders() {
		return ImageUrls.fetchClientConfig()
				.observeOn(Schedulers.computation())
				.map(new ManageAccountExternalSystemsMapper(this))
				.onErrorReturn(EmptyMapFallbackMapper.instance)
				.observeOn(AndroidSchedulers.mainThread());
	}

	public io.reactivex.Single<AuthProvider> getProvider(String key) {
		// Starts a new load and maps the resulting map through KeyedValueMapper with the given
		// key.
		return loadConnectedProviders().map(new KeyedValueMapper(key));
	}

	public io.reactivex.Single<Map<String, AuthProvider>> loadAllProviders() {
		return ImageUrls.fetchClientConfig()
				.observeOn(Schedulers.computation())
				.map(new SignInExternalSystemsMapper(this))
				.onErrorReturn(EmptyMapFallbackMapper.instance)
				.observeOn(AndroidSchedulers.mainThread());
	}

	// Keeps the known providers listed in the specification and marks which one is primary
	public final Map<String, AuthProvider> applyPrimaryFlags(JsonArray specificationsList) {
		// The result follows this.providers order, not specification order, and is sized for the
		// case where every known provider is kept.
		Map<String, AuthProvider> providers = new LinkedHashMap<>(this.providers.size());
		Map<String, Boolean> primaryFlags = new HashMap<>();
		for (JsonElement spec : specificationsList) {
			JsonObject specObject = spec.getAsJsonObject();
			// Each spec object must have "name" and "isPrimary"; Gson's get returns null for a
			// missing member, so getAsString or getAsBoolean then throws. With duplicate names the
			// later entry's flag wins.
			primaryFlags.put(specObject.get("name").getAsString(), specObject.get("isPrimary").getAsBoolean());
		}

		for (AuthProvider provider : this.providers.values()) {
			// Example: known providers {a, b, c} and spec [{name: b, isPrimary: true}] give {b}
			// with b marked primary. Known providers absent from the spec are dropped, and spec
			// names with no known provider are ignored.
			boolean userAccount = primaryFlags.containsKey(provider.getId());
			if (userAccount) {
				// This updates the shared provider instance, so the flag is also visible through
				// this.providers.
				provider.setPrimary(primaryFlags.get(provider.getId()));
				providers.put(provider.getId(), provider);
			}
		}
		return providers;
	}

	public io.reactivex.disposables.Disposable handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Each call starts a new configuration fetch. The caller owns the returned Disposable, and
		// errors are only printed.
		return loadConnectedProviders().subscribe(new ActivityResultDispatcher(requestCode, resultCode, data), Throwable::printStackTrace);
	}
}
