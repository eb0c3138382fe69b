package view.settings;

/**
 * How pages are laid out: one at a time, two side by side, or chosen by the screen; string is the
 * value stored in the settings map.
 */
public enum SpreadMode {
    Auto("auto"),
    Single("single"),
    Double("double");

    public final String string;

    SpreadMode(String string) {
        this.string = string;
    }
}
