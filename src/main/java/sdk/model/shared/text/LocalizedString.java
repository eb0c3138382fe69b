package sdk.model.shared.text;

/**
 * A text given either as one value for every language (NonLocalized) or as its translations
 * keyed by language (Localized).
 */
public abstract class LocalizedString {

    protected LocalizedString() {
    }
}
