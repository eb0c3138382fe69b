/*
 * A hash set that holds exactly one integer from construction, and that integer is also kept in
 * value.
 */
package app.reading.article;

import java.util.HashSet;

public class SingleIntSet extends HashSet<Integer> {
    public final int value;

    public SingleIntSet(ArticleMenuPopup articleMenuPopup, int i) {
        this.value = i;
        add(Integer.valueOf(i));
    }
}
