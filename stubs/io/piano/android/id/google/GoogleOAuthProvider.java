// Stand-in for the Piano ID SDK's Google sign-in provider, which no registry serves: only what this app calls.
package io.piano.android.id.google;

import io.piano.android.id.PianoIdOAuthProvider;

public final class GoogleOAuthProvider implements PianoIdOAuthProvider {
}
