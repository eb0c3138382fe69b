/*
 * An Integer HashSet that starts with one element, also stored as value.
 */
package app.social.action;

import java.util.HashSet;

public class SingleValueSet extends HashSet<Integer> {

    public final int value;

    public SingleValueSet(int value) {
        super();
        this.value = value;
        add(value);
    }
}
