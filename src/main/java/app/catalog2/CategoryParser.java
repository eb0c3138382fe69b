/*
 * Walks an XML category tree depth-first and turns each child node into a Category. When the
 * node's name is already in the lookup map, that entry is reused; otherwise a new one is created
 * and registered. Both branches fill the title, display name, slug and position from attributes
 * with fallbacks. They also set the parent to the category of the enclosing node, so the map ends
 * with one Category per distinct name and its hierarchy wired up.
 */
package app.catalog2;

import com.evsanor.pressreader.android.core.Service;

import app.xml2.XmlNode;
import app.util.ValueUtils;

import java.util.HashMap;
import java.util.Objects;

public class CategoryParser {
    public final CatalogUpdater catalog;
    /**
     * Taken from the updater at construction; new categories get its serviceId as their libraryId.
     */
    public Service service;

    public CategoryParser(CatalogUpdater catalogUpdater) {
        this.catalog = catalogUpdater;
        this.service = catalogUpdater.service;
    }

    /**
     * lookup is both input and output, keyed by the name attribute; category becomes the parent of
     * every direct child of xmlNode2.
     */
    public final void parseCategories(HashMap<String, Category> lookup, XmlNode xmlNode2, Category category) {
        for (XmlNode xmlNode : xmlNode2.children) {
            String str = xmlNode.attributes.get("name");
            Category category2 = null;
            // A name seen before, in an earlier parse or earlier in this tree, updates that same
            // object, so duplicates collapse into one Category and the last occurrence sets its
            // fields and parent.
            if (lookup.containsKey(str)) {
                category2 = lookup.get(str);
                Objects.requireNonNull(category2);
                Objects.requireNonNull(xmlNode, "attributes");
                String name = ValueUtils.lookupOrDefault(xmlNode, "name", null);
                Objects.requireNonNull(name, "Extensions.optGetValue(attributes, \"name\", null)");
                category2.title = name;
                String displayName = ValueUtils.lookupOrDefault(xmlNode, "display-name", name);
                Objects.requireNonNull(displayName, "Extensions.optGetValue(a…es, \"display-name\", name)");
                category2.displayName = displayName;
                // The slug falls back to the title just set, which equals the name.
                String slug = ValueUtils.lookupOrDefault(xmlNode, "slug", category2.title);
                Objects.requireNonNull(slug, "Extensions.optGetValue(attributes, \"slug\", name)");
                category2.slug = slug;
                // A missing id attribute keeps the category's existing id.
                category2.categoryId = ValueUtils.lookupOrDefault(xmlNode, "id", category2.categoryId);
                String order = ValueUtils.lookupOrDefault(xmlNode, "order", "0");
                Objects.requireNonNull(order, "Extensions.optGetValue(attributes, \"order\", \"0\")");
                // order defaults to "0"; a non-numeric value throws NumberFormatException and
                // stops the whole walk.
                category2.position = Integer.parseInt(order);
                category2.parent = category;
            } else {
                long serviceId = this.service.serviceId;
                Objects.requireNonNull(xmlNode, "attributes");
                Objects.requireNonNull(xmlNode, "attributes");
                String id = ValueUtils.lookupOrDefault(xmlNode, "id", null);
                String name = ValueUtils.lookupOrDefault(xmlNode, "name", null);
                // A node without a name throws here, before any Category is created.
                Objects.requireNonNull(name, "Extensions.optGetValue(attributes, \"name\", null)");
                Category category3 = new Category(id, name);
                category3.displayName = Objects.requireNonNull(ValueUtils.lookupOrDefault(xmlNode, "display-name", category3.title),
                        "Extensions.optGetValue(a…lay-name\", category.name)");
                category3.slug = Objects.requireNonNull(ValueUtils.lookupOrDefault(xmlNode, "slug", category3.title),
                        "Extensions.optGetValue(a…s, \"slug\", category.name)");
                String order = ValueUtils.lookupOrDefault(xmlNode, "order", "0");
                Objects.requireNonNull(order, "Extensions.optGetValue(attributes, \"order\", \"0\")");
                category3.position = Integer.parseInt(order);
                category3.libraryId = serviceId;
                category3.parent = category;
                // The category is registered before recursing, so nested nodes with the same name
                // reuse this object.
                lookup.put(str, category3);
                category2 = category3;
            }
            // Nested categories get the current one as their parent.
            parseCategories(lookup, xmlNode, category2);
        }
    }
}
