/*
 * Entry type stored in MediaRegistry's map; it declares no members.
 */
package app.media.duration;

public final class MediaRegistryEntry
{
}
