/*
 * Turns a parsed catalog XML node into a deferred Single that runs CatalogSyncTask with the
 * collections held here. The maps and lists are passed on as references, so every node mapped by
 * one instance merges into the same collections. Nothing is parsed or saved until the Single is
 * subscribed, and observeOn moves only the delivery of the result to the computation scheduler.
 */
package app.catalog2;

import app.xml2.XmlNode;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;
import io.reactivex.functions.Function;
import io.reactivex.internal.operators.single.SingleFromCallable;
import io.reactivex.schedulers.Schedulers;

public final class SyncMapper implements Function {
    public final CategoryParser context;
    public final HashMap featuredIndexes;
    public final HashMap groupsByKey;
    public final List minItemRules;
    public final HashMap countriesByIso;
    public final HashMap regionsByName;
    public final List newspapers;

    public SyncMapper(CategoryParser categoryParser, HashMap hashMap, HashMap hashMap2, List list, HashMap hashMap3, HashMap hashMap4, List list2) {
        this.context = categoryParser;
        this.featuredIndexes = hashMap;
        this.groupsByKey = hashMap2;
        this.minItemRules = list;
        this.countriesByIso = hashMap3;
        this.regionsByName = hashMap4;
        this.newspapers = list2;
    }

    @Override
    public final Object apply(Object obj) {
        XmlNode xmlNode = (XmlNode) obj;
        Objects.requireNonNull(this.context);
        return new SingleFromCallable<>(new CatalogSyncTask(this.context, xmlNode, this.featuredIndexes, this.groupsByKey, this.minItemRules, this.countriesByIso, this.regionsByName, this.newspapers)).observeOn(Schedulers.computation());
    }
}
