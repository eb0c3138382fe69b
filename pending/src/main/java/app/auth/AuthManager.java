package app.auth;

import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import app.catalog.net.ImageUrls;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class AuthManager {

	public enum AuthMode {
		signup,
		sharing
	}

	public Map<String, AuthProvider> providers = new LinkedHashMap<>(3);

	public s1.c.v<Map<String, AuthProvider>> loadConnectedProviders() {
		return ImageUrls.fetchClientConfig()
				.q(s1.c.i0.a.b)
				.p(new ManageAccountExternalSystemsMapper(this))
				.r(EmptyMapErrorMapper.instance)
				.q(s1.c.b0.a.a.a());
	}

	public s1.c.v<AuthProvider> getProvider(String key) {
		return loadConnectedProviders().p(new KeyedValueMapper(key));
	}

	public s1.c.v<Map<String, AuthProvider>> loadAllProviders() {
		return ImageUrls.fetchClientConfig()
				.q(s1.c.i0.a.b)
				.p(new SignInExternalSystemsMapper(this))
				.r(EmptyMapFallbackMapper.instance)
				.q(s1.c.b0.a.a.a());
	}

	// Keeps the known providers listed in the specification and marks which one is primary
	public final Map<String, AuthProvider> applyPrimaryFlags(JsonArray specificationsList) {
		Map<String, AuthProvider> providers = new LinkedHashMap<>(this.providers.size());
		Map<String, Boolean> primaryFlags = new HashMap<>();
		for (JsonElement spec : specificationsList) {
			JsonObject specObject = spec.getAsJsonObject();
			primaryFlags.put(specObject.get("name").getAsString(), specObject.get("isPrimary").getAsBoolean());
		}

		for (AuthProvider provider : this.providers.values()) {
			boolean userAccount = primaryFlags.containsKey(provider.getId());
			if (userAccount) {
				provider.setPrimary(primaryFlags.get(provider.getId()));
				providers.put(provider.getId(), provider);
			}
		}
		return providers;
	}

	public s1.c.c0.b handleActivityResult(int requestCode, int resultCode, Intent data) {
		return loadConnectedProviders().x(new ActivityResultDispatcher(requestCode, resultCode, data), Throwable::printStackTrace);
	}
}
