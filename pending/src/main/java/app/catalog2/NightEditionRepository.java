package app.catalog2;

import android.content.SharedPreferences;

import c1.v.c.k;

import app.rx.RxBus;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Maps a publication cid to its night-edition name. It loads the saved list at construction and
 * then replaces it on each custom-catalog load.
 */
public final class NightEditionRepository {
    public final NightEditionStorage storage;
    public final s1.c.c0.a disposables;
    public final Map<String, String> publicationNames;

    public NightEditionRepository(NightEditionStorage nightEditionStorage) {
        k.e(nightEditionStorage, "storage");
        this.storage = nightEditionStorage;
        this.disposables = new s1.c.c0.a();
        this.publicationNames = new LinkedHashMap<>();
        // restores the publications saved by an earlier run
        s1.c.d0.a loadAction = new s1.c.d0.a() {
            @Override
            public final void run() throws IOException {
                NightEditionStorage nightEditionStorage = NightEditionRepository.this.storage;
                StoreListFunction storeFunction = new StoreListFunction();
                Objects.requireNonNull(nightEditionStorage);
                k.e(storeFunction, "func");
                String data = nightEditionStorage.context.getSharedPreferences("NightEditionStorage", 0).getString("data", null);
                if (data != null) {
                    j.h.a.y.a builder = new j.h.a.y.a();
                    List list = (List) new j.h.a.y(builder).b(nightEditionStorage.publicationListType).fromJson(data);
                    if (list != null) {
                        k.d(list, "list");
                        storeFunction.g(list);
                    }
                }
            }
        };
        // The saved list is read on subscription, without a scheduler, so it may run on the
        // calling thread.
        this.disposables.b(new s1.c.e0.e.a.g(loadAction).p());
        this.disposables.b(RxBus.instance.observe(CustomCatalogXmlLoader.CustomCatalogLoadedEvent.class).m(new s1.c.d0.e() {

            @Override
            public void accept(Object o) {
                Iterable publications = ((CustomCatalogXmlLoader.CustomCatalogLoadedEvent) o).publications;
                ArrayList arrayList = new ArrayList<>();
                Iterator it = publications.iterator();
                while (true) {
                    boolean z = true;
                    if (!it.hasNext()) {
                        break;
                    }
                    Object element = it.next();
                    // Keeps only publications with a non-empty night-edition value; a null value
                    // throws.
                    if (((CustomCatalogXmlLoader.Publication) element).nightEdition.length() <= 0) {
                        z = false;
                    }
                    if (z) {
                        arrayList.add(element);
                    }
                }
                NightEditionStorage nightEditionStorage = NightEditionRepository.this.storage;
                Objects.requireNonNull(nightEditionStorage);
                k.e(arrayList, "data");
                SharedPreferences preferences = nightEditionStorage.context.getSharedPreferences("NightEditionStorage", 0);
                k.d(preferences, "context.getSharedPrefere\u2026e\", Context.MODE_PRIVATE)");
                SharedPreferences.Editor editor = preferences.edit();
                k.d(editor, "editor");
                j.h.a.y.a builder = new j.h.a.y.a();
                // The filtered list is saved before memory is updated, so the next launch restores
                // the same set.
                editor.putString("data", new j.h.a.y(builder).b(nightEditionStorage.publicationListType).toJson(arrayList));
                editor.apply();
                NightEditionRepository.storePublications(NightEditionRepository.this, arrayList);
            }
        }));
    }

    /**
     * Replaces the whole map; for duplicate cids the last entry wins.
     */
    public static final void storePublications(NightEditionRepository nightEditionRepository, List list) {
        nightEditionRepository.publicationNames.clear();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CustomCatalogXmlLoader.Publication publication = (CustomCatalogXmlLoader.Publication) it.next();
            nightEditionRepository.publicationNames.put(publication.cid, publication.nightEdition);
        }
    }

    final class StoreListFunction extends c1.v.c.m implements c1.v.b.l {
        StoreListFunction() {
            super(1);
        }

        @Override
        public Object g(Object obj) {
            List value = (List) obj;
            k.e(value, "it");
            NightEditionRepository.storePublications(NightEditionRepository.this, value);
            return c1.o.a;
        }
    }
}
