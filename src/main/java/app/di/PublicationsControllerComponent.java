package app.di;

/**
 * Graph of the publications screens. The application sets the one instance at start.
 */
public abstract class PublicationsControllerComponent {
    public static PublicationsControllerComponent instance;
}
