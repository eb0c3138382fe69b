/*
 * Keeps the catalog service taken from a CatalogUpdater and offers a static routine that deletes
 * that service's rows from the category, issue, supplement and newspaper_edition stores. Two value
 * types sit alongside it: Publication, a catalog entry whose six fields must all be non-null, and
 * CustomCatalogLoadedEvent, which pairs a CatalogUpdater with a list of publications. Both value
 * types define equality, hashing and toString field by field. The loader must be constructed
 * first, because clearServiceData reads loader.service.serviceId for every delete.
 */
package com.evsanor.pressreader.android.core.catalog;

import android.database.sqlite.SQLiteDatabase;

import com.evsanor.pressreader.android.core.Service;

import app.catalog.newspapers.db.CategoryTable;
import app.catalog.newspapers.db.SupplementTable;
import app.catalog2.CatalogUpdater;
import app.di.AppContainer;
import com.squareup.moshi.JsonClass;

import java.util.List;
import java.util.Objects;

public final class CustomCatalogXmlLoader {

    /**
     * Copied from the CatalogUpdater at construction; clearServiceData uses its serviceId as the
     * key for all four deletes.
     */
    public final Service service;

    public CustomCatalogXmlLoader(CatalogUpdater catalog) {
        this.service = catalog.service;
    }

    /**
     * The annotation asks Moshi's code generator to produce a JSON adapter for this class.
     */
    @JsonClass(generateAdapter = true)
    public static final class Publication {

        public final String cid;
        public final String tag;
        public final List<String> categories;
        public final List<String> supplements;
        public final List<String> editions;
        public final String nightEdition;

        public Publication(String cid, String tag, List<String> categories, List<String> supplements, List<String> editions, String nightEdition) {
            // A null for any field throws NullPointerException naming that field, so the null
            // branches in hashCode never fire for instances built through this constructor.
            Objects.requireNonNull(cid, "cid");
            Objects.requireNonNull(tag, "tag");
            Objects.requireNonNull(categories, "categories");
            Objects.requireNonNull(supplements, "supplements");
            Objects.requireNonNull(editions, "editions");
            Objects.requireNonNull(nightEdition, "nightEdition");
            this.cid = cid;
            this.tag = tag;
            this.categories = categories;
            this.supplements = supplements;
            this.editions = editions;
            this.nightEdition = nightEdition;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof Publication) {
                    Publication publication = (Publication) other;
                    // The lists are compared with List.equals, so element order matters: ["a","b"]
                    // and ["b","a"] make two publications unequal.
                    return Objects.equals(this.cid, publication.cid) && Objects.equals(this.tag, publication.tag) && Objects.equals(this.categories, publication.categories) && Objects.equals(this.supplements, publication.supplements) && Objects.equals(this.editions, publication.editions) && Objects.equals(this.nightEdition, publication.nightEdition);
                }
                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            String str = this.cid;
            // Standard 31-multiplier fold over the six fields in declaration order, matching the
            // fields equals compares. For example, cid hash h1 and tag hash h2 give (h1*31 +
            // h2)*31 before categories is added. Overflow wraps silently, as int arithmetic does.
            int textB = (str != null ? str.hashCode() : 0) * 31;
            String str2 = this.tag;
            int mul31B = (textB + (str2 != null ? str2.hashCode() : 0)) * 31;
            List<String> categories = this.categories;
            mul31B = (mul31B + (categories != null ? categories.hashCode() : 0)) * 31;
            List<String> supp = this.supplements;
            mul31B = (mul31B + (supp != null ? supp.hashCode() : 0)) * 31;
            List<String> editions = this.editions;
            mul31B = (mul31B + (editions != null ? editions.hashCode() : 0)) * 31;
            String str3 = this.nightEdition;
            return mul31B + (str3 != null ? str3.hashCode() : 0);
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("Publication(cid=");
            sb.append(this.cid);
            sb.append(", tag=");
            sb.append(this.tag);
            sb.append(", categories=");
            sb.append(this.categories);
            sb.append(", supplements=");
            sb.append(this.supplements);
            sb.append(", editions=");
            sb.append(this.editions);
            sb.append(", nightEdition=");
            return sb.append(this.nightEdition).append(")").toString();
        }
    }

    /**
     * Carries a finished set of publications together with the CatalogUpdater that produced them.
     */
    public static final class CustomCatalogLoadedEvent {
        public final CatalogUpdater catalog;
        public final List<Publication> publications;

        public CustomCatalogLoadedEvent(CatalogUpdater catalog, List<Publication> publications) {
            Objects.requireNonNull(catalog, "catalog");
            Objects.requireNonNull(publications, "publications");
            this.catalog = catalog;
            this.publications = publications;
        }

        public boolean equals(Object other) {
            if (this != other) {
                if (other instanceof CustomCatalogLoadedEvent) {
                    CustomCatalogLoadedEvent customCatalogLoadedEvent = (CustomCatalogLoadedEvent) other;
                    return Objects.equals(this.catalog, customCatalogLoadedEvent.catalog) && Objects.equals(this.publications, customCatalogLoadedEvent.publications);
                }
                return false;
            } else {
                return true;
            }
        }

        public int hashCode() {
            CatalogUpdater catalog = this.catalog;
            int textA = 0;
            // The result is hash(catalog)*31 + hash(publications), so it depends on
            // CatalogUpdater's own hashCode.
            int hash1 = (catalog != null ? catalog.hashCode() : 0) * 31;
            List<Publication> publications = this.publications;
            if (publications != null) {
                textA = publications.hashCode();
            }
            return hash1 + textA;
        }

        public String toString() {
            StringBuilder sb = new StringBuilder("CustomCatalogLoadedEvent(catalog=");
            sb.append(this.catalog);
            sb.append(", publications=");
            return sb.append(this.publications).append(")").toString();
        }
    }

    /**
     * Deletes run in a fixed order: categories, then issues through the app-wide issue repository,
     * then supplements, then editions. Each uses the same serviceId, so rows of other services are
     * untouched.
     */
    public static final void clearServiceData(CustomCatalogXmlLoader loader, SQLiteDatabase db) {
        CategoryTable.deleteByServiceId(db, loader.service.serviceId);
        AppContainer.getInstance().getIssueRepository().deleteByServiceId(db, loader.service.serviceId);
        SupplementTable.deleteByServiceId(db, loader.service.serviceId);
        long id = loader.service.serviceId;
        Objects.requireNonNull(db, "db");
        // The WHERE clause is built by appending the numeric id, with no bound arguments. For
        // example, id 7 gives "service_id=7", which removes every edition row of service 7.
        db.delete("newspaper_edition", "service_id=" + id, null);
    }
}
