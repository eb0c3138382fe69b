/*
 * Turns a parsed catalogue XML tree into database rows for one service, and is used as a reactive
 * Function whose result is the publication list. apply first walks the children of catalogueView,
 * filling the maps and list handed to the constructor: sections by title, categories by id,
 * publications in document order, and a map from cid to display order that records each cid the
 * first time it is seen. It then opens one transaction, clears the service's data, and writes
 * sections, categories, publications, supplements, category links and editions, marking the
 * transaction successful only if no exception escapes those writes.
 */
package app.catalog2;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import app.catalog.newspapers.db.CategoryLinkTable;
import app.catalog.newspapers.db.CategoryTable;
import app.catalog.newspapers.db.NewspaperQuery;
import app.catalog.newspapers.db.SupplementTable;
import app.di.AppContainer;
import app.xml2.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import io.reactivex.functions.Function;
import kotlin.collections.CollectionsKt;
import java.util.Objects;
import kotlin.text.StringsKt;

// Розбирає вузол catalogueView і записує розділи, категорії та видання в базу даних
public final class CatalogLoader<T, R> implements Function {
    /**
     * Keyed by category id; filled from categories nodes and read later to resolve a publication's
     * category ids to a title and position.
     */
    public final HashMap allCategories;
    public final Category rootCategory;
    /**
     * Keyed by section title, so a later section with the same title replaces the earlier one in
     * this map.
     */
    public final HashMap allSections;
    public final CustomCatalogXmlLoader loader;
    /**
     * Maps cid to display order; the value is the map size at insertion, so orders run 0, 1, 2 in
     * first-seen order, and a cid seen again keeps its first value.
     */
    public final HashMap allPublicationOrder;
    /**
     * Receives one entry per publication node and is also the value apply returns.
     */
    public final List publications;

    @Override // Function
    public Object apply(Object o) {
        List children;
        List catalogueNodes;
        XmlNode root = (XmlNode) o;
        if (root != null) {
            XmlNode child = root.getChild("catalogueView");
            if (child != null) {
                children = child.children;
            } else {
                children = null;
            }
            // A missing catalogueView, or one without children, gives an empty loop, but the
            // database step below still runs with whatever the maps already hold.
            if (children == null) {
                catalogueNodes = CollectionsKt.emptyList();
            } else {
                catalogueNodes = children;
            }
            // categoryIndex numbers categories from 1 across every categories node; sectionIndex
            // numbers sections from 0.
            int categoryIndex = 0;
            int sectionIndex = 0;
            for (XmlNode xmlNode : (List<XmlNode>) catalogueNodes) {
                Objects.requireNonNull(xmlNode, "xmlNode");
                String tagName = xmlNode.tagName;
                if (tagName != null) {
                    int hashCode = tagName.hashCode();
                    // The hash comparisons only pick a branch; each branch still confirms the tag
                    // with equals, and any other tag is ignored.
                    if (hashCode != 947936814) {
                        if (hashCode != 1296516636) {
                            if (hashCode == 1557721666 && tagName.equals("details")) {
                                Iterator publicationNodes = xmlNode.children.iterator();
                                while (publicationNodes.hasNext()) {
                                    XmlNode publicationNode = (XmlNode) publicationNodes.next();
                                    String cid = publicationNode.getChild("maincid").text;
                                    // Only the first occurrence sets the order, whether the cid
                                    // first appears in a details entry or in a section's content.
                                    // Example: details lists A then B, then a section holds B,C,
                                    // giving A=0, B=1, C=2.
                                    if (!this.allPublicationOrder.containsKey(cid)) {
                                        HashMap hashMap = this.allPublicationOrder;
                                        Objects.requireNonNull(cid, "cid");
                                        hashMap.put(cid, Integer.valueOf(this.allPublicationOrder.size()));
                                    }
                                    List publicationList = this.publications;
                                    Objects.requireNonNull(cid, "cid");
                                    String tag = publicationNode.getChild("tag").text;
                                    Objects.requireNonNull(tag, "publicationNode.findNode(\"tag\").value");
                                    // Kotlin split keeps empty pieces, so the loop below drops
                                    // them: "12,,34" gives [12, 34], and an empty text gives an
                                    // empty list.
                                    Iterable categoryIds = StringsKt.split(publicationNode.getChild("categories").text, new String[]{","}, false, 0);
                                    ArrayList categoryList = new ArrayList();
                                    Iterator categoryIterator = categoryIds.iterator();
                                    while (categoryIterator.hasNext()) {
                                        Object next = categoryIterator.next();
                                        if (((String) next).length() != 0) {
                                            categoryList.add(next);
                                        }
                                    }
                                    // Supplements and editions follow the same
                                    // split-and-drop-empty rule, and their order in this list
                                    // later becomes their order number in the database.
                                    Iterable supplementCids = StringsKt.split(publicationNode.getChild("supplements").text, new String[]{","}, false, 0);
                                    ArrayList supplementList = new ArrayList();
                                    Iterator supplementIterator = supplementCids.iterator();
                                    while (supplementIterator.hasNext()) {
                                        Object next = supplementIterator.next();
                                        if (((String) next).length() != 0) {
                                            supplementList.add(next);
                                        }
                                    }
                                    Iterable editionCids = StringsKt.split(publicationNode.getChild("editions").text, new String[]{","}, false, 0);
                                    ArrayList editionList = new ArrayList();
                                    Iterator editionIterator = editionCids.iterator();
                                    while (editionIterator.hasNext()) {
                                        Object next = editionIterator.next();
                                        if (((String) next).length() != 0) {
                                            editionList.add(next);
                                        }
                                    }
                                    publicationList.add(new CustomCatalogXmlLoader.Publication(cid, tag, categoryList, supplementList, editionList, publicationNode.getChild("night_edition").text));
                                }
                            }
                        } else if (tagName.equals("categories")) {
                            for (XmlNode categoryNode : xmlNode.children) {
                                String title = categoryNode.getChild("title").text;
                                String id = categoryNode.getChild("id").text;
                                HashMap categories = this.allCategories;
                                Objects.requireNonNull(id, "id");
                                Objects.requireNonNull(title, "title");
                                Category category = new Category(id, title);
                                // The index is incremented before use, so the first category gets
                                // position 1, and a second categories node continues the count
                                // instead of restarting it.
                                int position = categoryIndex + 1;
                                category.position = position;
                                category.libraryId = this.loader.service.serviceId;
                                category.parent = this.rootCategory;
                                // A repeated id replaces the earlier Category, but the counter
                                // still advances.
                                categories.put(id, category);
                                categoryIndex = position;
                            }
                        }
                    } else if (tagName.equals("sections")) {
                        for (XmlNode sectionNode : xmlNode.children) {
                            String title = sectionNode.getChild("title").text;
                            // Content is the comma-separated list of cids; the section keeps this
                            // order, which later sets each link's position.
                            List sectionCids = StringsKt.split(sectionNode.getChild("content").text, new String[]{","}, false, 0);
                            Map map = this.allSections;
                            Objects.requireNonNull(title, "title");
                            // The title serves as both id and title, and sectionIndex sets the
                            // section's order.
                            map.put(title, new CatalogSection(this.loader.service.serviceId, title, title, sectionIndex, sectionCids));
                            // Cids that have no order yet are collected first and then appended in
                            // content order, each getting the next order number.
                            ArrayList newCids = new ArrayList();
                            Iterator cidIterator = sectionCids.iterator();
                            while (cidIterator.hasNext()) {
                                Object next = cidIterator.next();
                                String sectionCid = (String) next;
                                if (!this.allPublicationOrder.containsKey(sectionCid)) {
                                    newCids.add(next);
                                }
                            }
                            Iterator newCidIterator = newCids.iterator();
                            while (newCidIterator.hasNext()) {
                                this.allPublicationOrder.put((String) newCidIterator.next(), Integer.valueOf(this.allPublicationOrder.size()));
                            }
                            sectionIndex++;
                        }
                    }
                }
            }
            root.reset();
        }
        SQLiteDatabase db = AppContainer.getInstance().dataStorageHelper.openDatabase();
        CategoryLinkTable categoryLinks = AppContainer.getInstance().getIssueRepository();
        try {
            db.beginTransaction();
            CustomCatalogXmlLoader customCatalogXmlLoader = this.loader;
            Objects.requireNonNull(db, "db");
            // Called before any insert and inside the same transaction.
            CustomCatalogXmlLoader.clearServiceData(customCatalogXmlLoader, db);
            // Sections are stored as rows of the categories table, with the title used as id,
            // name, display name and slug, and with no parent.
            for (CatalogSection section2 : (Iterable<CatalogSection>) this.allSections.values()) {
                String name = section2.title;
                Objects.requireNonNull(name, "name");
                long serviceId = this.loader.service.serviceId;
                int order = section2.order;
                ContentValues contentValues = new ContentValues();
                contentValues.put("service_id", Long.valueOf(serviceId));
                contentValues.put("id", name);
                contentValues.put("name", name);
                contentValues.put("display_name", name);
                contentValues.put("slug", name);
                contentValues.putNull("parent_name");
                contentValues.put("category_order", Integer.valueOf(order));
                // A failing insert is printed and skipped, so the remaining rows are still
                // written.
                try {
                    db.insert("categories", null, contentValues);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Each cid in the section's content is linked at its index, counting from 0.
                int position = 0;
                for (String newspaperCid : section2.newspaperCids) {
                    categoryLinks.insert(db, this.loader.service.serviceId, section2.title, position, newspaperCid);
                    position++;
                }
            }
            for (Category category : (Iterable<Category>) this.allCategories.values()) {
                // Categories sort after all sections: with 3 sections, the category at position 1
                // gets order 4.
                CategoryTable.insert(db, category, this.allSections.values().size() + category.position);
            }
            NewspaperQuery libraryRepository = AppContainer.getInstance().getLibraryRepository();
            for (CustomCatalogXmlLoader.Publication publication : (List<CustomCatalogXmlLoader.Publication>) this.publications) {
                Long boxedServiceId = Long.valueOf(this.loader.service.serviceId);
                String cid = publication.cid;
                // Integer.MAX_VALUE sorts a cid with no recorded order after all the others.
                Integer num = (Integer) this.allPublicationOrder.get(cid);
                if (num == null) {
                    num = Integer.MAX_VALUE;
                }
                Objects.requireNonNull(num, "allPublicationOrder[publ…ion.cid] ?: Int.MAX_VALUE");
                libraryRepository.updateVisibilityAndOrder(db, boxedServiceId, cid, true, num);
                // A supplement's order is its index in the publication's list, counting from 0;
                // the negative branch fires only if the counter wraps past Integer.MAX_VALUE.
                int supplementIndex = 0;
                for (Object supplement : publication.supplements) {
                    int nextSupplementIndex = supplementIndex + 1;
                    if (supplementIndex >= 0) {
                        String supplementCid = (String) supplement;
                        // Each supplement gets its order number and a row linking it to its parent
                        // cid.
                        libraryRepository.updateOrderNum(db, this.loader.service.serviceId, supplementCid, supplementIndex);
                        SupplementTable.insert(db, this.loader.service.serviceId, publication.cid, supplementCid);
                        supplementIndex = nextSupplementIndex;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
                // A category id with no parsed category is linked under an empty title at position
                // 0.
                for (String categoryId : publication.categories) {
                    Category category = (Category) this.allCategories.get(categoryId);
                    String categoryTitle;
                    if (category != null) {
                        categoryTitle = category.title;
                    } else {
                        categoryTitle = null;
                    }
                    if (categoryTitle == null) {
                        categoryTitle = "";
                    }
                    Category positionCategory = (Category) this.allCategories.get(categoryId);
                    categoryLinks.insert(db, this.loader.service.serviceId, categoryTitle, positionCategory != null ? positionCategory.position : 0, publication.cid);
                }
                // Edition rows store the parent cid, the edition's index from 0, and the service
                // id, using the same overflow guard as supplements.
                int editionIndex = 0;
                for (Object edition : publication.editions) {
                    int nextEditionIndex = editionIndex + 1;
                    if (editionIndex >= 0) {
                        String editionCid = (String) edition;
                        long serviceId = this.loader.service.serviceId;
                        String parentCid = publication.cid;
                        Objects.requireNonNull(db, "db");
                        Objects.requireNonNull(editionCid, "cid");
                        Objects.requireNonNull(parentCid, "parentCid");
                        ContentValues editionValues = new ContentValues();
                        editionValues.put("cid", editionCid);
                        editionValues.put("parent_cid", parentCid);
                        editionValues.put("order_num", Integer.valueOf(editionIndex));
                        editionValues.put("service_id", Long.valueOf(serviceId));
                        try {
                            db.insert("newspaper_edition", null, editionValues);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        editionIndex = nextEditionIndex;
                    } else {
                        CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                }
            }
            // Reached only if no exception escaped the writes; otherwise endTransaction below
            // rolls back everything written since beginTransaction.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable th) {
            db.endTransaction();
            throw th;
        }
        db.endTransaction();
        // Returns the same list instance passed to the constructor, now holding the parsed
        // publications, even when the writes were rolled back.
        return this.publications;
    }

    /**
     * Keeps references to the caller's collections, so the changes apply makes to them are visible
     * to the caller.
     */
    public CatalogLoader(CustomCatalogXmlLoader customCatalogXmlLoader, HashMap categories, Category category, HashMap sections, HashMap publicationOrder, List list) {
        this.loader = customCatalogXmlLoader;
        this.allCategories = categories;
        this.rootCategory = category;
        this.allSections = sections;
        this.allPublicationOrder = publicationOrder;
        this.publications = list;
    }
}
