// Stand-in for the Piano ID SDK's Facebook sign-in provider, which no registry serves: only what this app calls.
package io.piano.android.id.facebook;

import io.piano.android.id.PianoIdOAuthProvider;

public final class FacebookOAuthProvider implements PianoIdOAuthProvider {
}
