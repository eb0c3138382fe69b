/*
 * Mutable wrapper holding one Article in a public field that can be reassigned.
 */
package app.subscription.events;

import app.issue.layout.Article;

public class ItemHolder {
    public Article item;

    public ItemHolder(Article article) {
        this.item = article;
    }
}
