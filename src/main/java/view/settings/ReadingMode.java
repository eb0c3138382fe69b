package view.settings;

/**
 * Colour scheme of the reading view; string is the value stored in the settings map.
 */
public enum ReadingMode {
    Day("day"),
    Night("night"),
    Sepia("sepia");

    public final String string;

    ReadingMode(String string) {
        this.string = string;
    }
}
