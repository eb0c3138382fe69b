/*
 * The nested Choice pairs a list of item strings with a selected flag; both fields are public and
 * mutable.
 */
package app.avatar.ui;

import java.util.List;

public interface Selectable {
    class Choice {
        public List<String> items;
        public boolean selected;

        public Choice(List<String> inItems, boolean inSelected) {
            items = inItems;
            selected = inSelected;
        }
    }
}
