/*
 * Placeholder playback state and metadata that PlaybackConnection publishes in place of null or
 * ID-less updates. The state is 0 with position 0 and speed 0, and the metadata carries a MEDIA_ID
 * and a duration of 0.
 */
package app.media.session;

import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.PlaybackStateCompat;

public final class PlaybackDefaults
{
    public static final PlaybackStateCompat emptyPlaybackState;
    public static final MediaMetadataCompat emptyMetadata;
    static {
        emptyPlaybackState = new PlaybackStateCompat.Builder().setState(0, 0L, 0.0f).build();
        final MediaMetadataCompat.Builder builder = new MediaMetadataCompat.Builder();
        builder.putString("android.media.metadata.MEDIA_ID", "");
        builder.putLong("android.media.metadata.DURATION", 0L);
        emptyMetadata = builder.build();
    }
}
