/*
 * Immutable value holding seven optional display settings for reading content, each of which may
 * be null. equals, hashCode and toString all walk the seven fields in declaration order, so
 * instances with matching fields compare equal, hash alike and print alike.
 */
package view.settings;

import java.util.Objects;

/**
 * Display settings for reading content.
 */
public final class ViewSettings {
    public final Integer columnGap;
    public final Integer maxColumnWidth;
    public final Integer minColumnWidth;
    public final Integer fontSize;
    public final String fontFamily;
    public final SpreadMode spreadMode;
    public final ReadingMode readingMode;

    /**
     * Leaves every setting null, the state that means no setting is chosen.
     */
    public ViewSettings() {
        this(null, null, null, null, null, null, null);
    }

    public ViewSettings(Integer columnGap, Integer maxColumnWidth, Integer minColumnWidth,
                        Integer fontSize, String fontFamily, SpreadMode spreadMode,
                        ReadingMode readingMode) {
        this.columnGap = columnGap;
        this.maxColumnWidth = maxColumnWidth;
        this.minColumnWidth = minColumnWidth;
        this.fontSize = fontSize;
        this.fontFamily = fontFamily;
        this.spreadMode = spreadMode;
        this.readingMode = readingMode;
    }

    @Override
    public boolean equals(Object obj) {
        // Same reference is equal at once; null or any other type is never equal.
        if (this != obj) {
            if (obj instanceof ViewSettings) {
                ViewSettings viewSettings = (ViewSettings)obj;
                // Objects.equals counts two nulls as a match, so an unset field equals only
                // another unset field.
                return Objects.equals(this.columnGap, viewSettings.columnGap) && Objects.equals(this.maxColumnWidth, viewSettings.maxColumnWidth) && Objects.equals(this.minColumnWidth, viewSettings.minColumnWidth) && Objects.equals(this.fontSize, viewSettings.fontSize) && Objects.equals(this.fontFamily, viewSettings.fontFamily) && Objects.equals(this.spreadMode, viewSettings.spreadMode) && Objects.equals(this.readingMode, viewSettings.readingMode);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        Integer columnGap = this.columnGap;
        // Starts from 0, adds each field's hash (0 for null) and multiplies by 31 before the next,
        // so all-null gives 0 and columnGap 2 alone gives 2 * 31^6 = 1775007362; larger sums wrap
        // silently in int.
        int n2 = (columnGap != null ? columnGap.hashCode() : 0) * 31;
        Integer maxColumnWidth = this.maxColumnWidth;
        int n3 = (n2 + (maxColumnWidth != null ? maxColumnWidth.hashCode() : 0)) * 31;
        Integer minColumnWidth = this.minColumnWidth;
        int n4 = (n3 + (minColumnWidth != null ? minColumnWidth.hashCode() : 0)) * 31;
        Integer fontSize = this.fontSize;
        int n5 = (n4 + (fontSize != null ? fontSize.hashCode() : 0)) * 31;
        String fontFamily = this.fontFamily;
        int n6 = (n5 + (fontFamily != null ? fontFamily.hashCode() : 0)) * 31;
        SpreadMode spreadMode = this.spreadMode;
        int n7 = (n6 + (spreadMode != null ? spreadMode.hashCode() : 0)) * 31;
        ReadingMode readingMode = this.readingMode;
        int hashCode = n7 + (readingMode != null ? readingMode.hashCode() : 0);
        return hashCode;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, as in "ViewSettings(columnGap=null, ...,
        // readingMode=null)".
        StringBuilder builder = new StringBuilder("ViewSettings(columnGap=");
        builder.append(this.columnGap);
        builder.append(", maxColumnWidth=");
        builder.append(this.maxColumnWidth);
        builder.append(", minColumnWidth=");
        builder.append(this.minColumnWidth);
        builder.append(", fontSize=");
        builder.append(this.fontSize);
        builder.append(", fontFamily=");
        builder.append(this.fontFamily);
        builder.append(", spreadMode=");
        builder.append(this.spreadMode);
        builder.append(", readingMode=");
        builder.append(this.readingMode);
        builder.append(")");
        return builder.toString();
    }
}
