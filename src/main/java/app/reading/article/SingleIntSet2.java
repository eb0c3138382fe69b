/*
 * Hash set created holding exactly one integer, also kept in val; the popup argument is not
 * stored.
 */
package app.reading.article;

import java.util.HashSet;

public class SingleIntSet2 extends HashSet<Integer> {
    public final int val;

    public SingleIntSet2(ArticleMenuPopup flow, int val) {
        this.val = val;
        add(val);
    }
}
