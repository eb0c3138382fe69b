package app.lifecycle;

import c1.v.b.l;
import c1.v.c.m;

import app.core.ArticleItem;
import app.view.util.AppUtils;

/**
 * One argument function that maps an article item to its value through the app utilities.
 */
public final class ItemValueExtractor extends m implements l {
    public static final ItemValueExtractor INSTANCE = new ItemValueExtractor();

    public ItemValueExtractor() {
        super(1);
    }

    @Override
    public Object g(Object o) {
        ArticleItem articleItem = (ArticleItem) o;
        return AppUtils.getItemValue(articleItem);
    }
}
