/*
 * Prepares text for SpeechTimer.estimateDuration: the comma, period and dash counts feed its pause
 * totals and the tokens feed its per-word rates. All counts are taken on the unmodified text
 * before any replacement.
 */
package app.speech.pace;

import java.util.List;
import java.util.Objects;

import kotlin.text.Regex;

/**
 * Counts punctuation marks in a text and splits it into
 * whitespace-separated tokens.
 */
public final class TextAnalyzer {

    public final List<String> tokens;
    public final int commaCount;
    public final int periodCount;
    public final int dashCount;

    public TextAnalyzer(String string) {
        Objects.requireNonNull(string, "string");
        int commas = 0;
        for (int i = 0; i < string.length(); i++) {
            if (Boolean.valueOf(string.charAt(i) == 44).booleanValue()) {
                commas++;
            }
        }
        this.commaCount = commas;
        int periods = 0;
        for (int i = 0; i < string.length(); i++) {
            if (Boolean.valueOf(string.charAt(i) == 46).booleanValue()) {
                periods++;
            }
        }
        this.periodCount = periods;
        int dashes = 0;
        for (int i = 0; i < string.length(); i++) {
            if (Boolean.valueOf(string.charAt(i) == 45).booleanValue()) {
                dashes++;
            }
        }
        this.dashCount = dashes;
        int slashes = 0;
        for (int i = 0; i < string.length(); i++) {
            if (Boolean.valueOf(string.charAt(i) == 47).booleanValue()) {
                slashes++;
            }
        }
        int backslashes = 0;
        for (int i = 0; i < string.length(); i++) {
            if (Boolean.valueOf(string.charAt(i) == 92).booleanValue()) {
                backslashes++;
            }
        }
        // Punctuation followed by whitespace, quotes and slashes become plain spaces.
        String[] strArr = new String[]{", ", ". ", ".\n", "\u201c", "\u201d", "\"", ".\t", "- ", "/", "\\"};
        int length = strArr.length;
        for (int i2 = 0; i2 < length; i2++) {
            String str = strArr[i2];
            // Replacements run in array order on the whole text; a period with no space, tab or
            // newline after it stays inside its token, e.g. a final "end." keeps its period.
            string = string.replace(str, " ");
        }
        // Splits on runs of whitespace with no limit, e.g. "a, b. c" becomes a, b and c while
        // commaCount and periodCount stay 1.
        this.tokens = new Regex("\\s+").split(string, 0);
    }
}
