// Stand-in for the Piano ID Android SDK's PianoId, which no registry serves: only the members this app calls.
package io.piano.android.id;

public final class PianoId {
    private static PianoIdClient client;

    private PianoId() {
    }

    /** Builds the client once; later calls return it unchanged. */
    public static synchronized PianoIdClient init(String endpoint, String aid) {
        if (client == null) {
            client = new PianoIdClient(endpoint, aid);
        }
        return client;
    }
}
