package app.di;

/**
 * Graph of the reader screen. The application sets the one instance at start.
 */
public abstract class NewspaperViewComponent {
    public static NewspaperViewComponent instance;
}
