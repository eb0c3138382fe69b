// Stand-in for the Piano ID Android SDK's PianoIdClient, which no registry serves: only the members this app calls.
package io.piano.android.id;

import java.util.ArrayList;
import java.util.List;

/** Holds the settings and the sign-in providers; nobody is ever signed in through it here. */
public final class PianoIdClient {
    public final String endpoint;
    public final String aid;
    public final List<PianoIdOAuthProvider> providers = new ArrayList<>();

    PianoIdClient(String endpoint, String aid) {
        this.endpoint = endpoint;
        this.aid = aid;
    }

    public PianoIdClient with(PianoIdOAuthProvider provider) {
        providers.add(provider);
        return this;
    }
}
