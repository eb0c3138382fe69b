/*
 * Mutable holder for one search term's text, set by constructor or field.
 */
package app.search;

public class SearchTerm {

    public String text;

    public SearchTerm() {
    }

    public SearchTerm(String text) {
        this.text = text;
    }
}
