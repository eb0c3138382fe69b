package app.catalog.net;

/**
 * Request helper of the publications feed endpoints. BookmarksFeedProvider holds one, though it
 * builds its latest-news requests itself with ApiRequest; nothing is called on it yet.
 */
public final class PublicationsFeedApi {
}
