/*
 * Kotlin function object that escapes a word with Pattern.quote so its regex metacharacters match
 * literally; highlightText joins words through it into one alternation.
 */
package app.channel.holder;

import java.util.regex.Pattern;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class QuoteFunction extends Lambda<String> implements Function1<String, String> {
    public static final QuoteFunction INSTANCE = new QuoteFunction();


    @Override
    public String invoke(String word) {
        String quoted = Pattern.quote(word);
        return quoted;
    }


    public QuoteFunction() {
        super(1);
    }
}
