/*
 * HashSet that starts with the single given integer and also keeps it in value.
 */
package app.reading.article;

import java.util.HashSet;

public class SingleIntegerSet extends HashSet<Integer> {
    public final int value;

    public SingleIntegerSet(ArticleMenuPopup sheet, int value2) {
        this.value = value2;
        add(value2);
    }
}
