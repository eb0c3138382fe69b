// Stand-in for the Piano ID Android SDK's PianoIdOAuthProvider, which no registry serves: only what this app needs.
package io.piano.android.id;

/** A social sign-in provider handed to PianoIdClient.with. */
public interface PianoIdOAuthProvider {
}
