package app.article.share;

/**
 * This class has no members.
 */
public final class EmptyHolder {
}
