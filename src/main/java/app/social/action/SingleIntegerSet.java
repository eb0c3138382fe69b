/*
 * A HashSet of Integer created holding one value, which is also kept in value.
 */
package app.social.action;

import java.util.HashSet;

public class SingleIntegerSet extends HashSet<Integer> {

    public final int value;

    public SingleIntegerSet(int value) {
        super();
        this.value = value;
        add(value);
    }
}
