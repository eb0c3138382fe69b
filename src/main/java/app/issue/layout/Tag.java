package app.issue.layout;

/**
 * A topic an article is classified under: its id, the name shown in the tags panel, and how
 * strongly the article belongs to it.
 */
public class Tag {
    public final int id;
    public final String name;
    public final double weight;

    public Tag(int id, String name, double weight) {
        this.id = id;
        this.name = name;
        this.weight = weight;
    }
}
