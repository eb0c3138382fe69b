// Stand-in for the Piano ID Android SDK (io.piano.android:id), which no registry serves: only the members this app calls.
package io.piano.android.id.models;

/** The Retrofit service of Piano ID; the app only hands it to Retrofit.create. */
public interface PianoIdApi {
}
