/*
 * Keeps an in-memory map from publication cid to night-edition value, backed by JSON in a private
 * SharedPreferences file. The constructor first restores the saved list through a Completable,
 * then subscribes to CustomCatalogLoadedEvent on RxBus. Each event filters the publications to
 * those with a night edition, writes them as JSON and refills the map. Both paths end in
 * storePublications, which clears the map before refilling it, so the latest source fully replaces
 * earlier entries.
 */
package app.catalog2;

import android.content.SharedPreferences;

import app.rx.RxBus;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.operators.completable.CompletableFromAction;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import com.squareup.moshi.Moshi;

public final class NightEditionRepository {
    public final NightEditionStorage storage;
    public final CompositeDisposable disposables;
    /**
     * The LinkedHashMap keeps entries in the order of the last stored list, and a cid seen twice
     * keeps the later night-edition value.
     */
    public final Map<String, String> publicationNames;

    public NightEditionRepository(NightEditionStorage nightEditionStorage) {
        Objects.requireNonNull(nightEditionStorage, "storage");
        this.storage = nightEditionStorage;
        this.disposables = new CompositeDisposable();
        this.publicationNames = new LinkedHashMap<>();
        // restores the publications saved by an earlier run
        Action loadAction = new Action() {
            @Override
            public final void run() throws IOException {
                NightEditionStorage nightEditionStorage = NightEditionRepository.this.storage;
                StoreListFunction storeFunction = new StoreListFunction();
                Objects.requireNonNull(nightEditionStorage);
                Objects.requireNonNull(storeFunction, "func");
                // Mode 0 is Context.MODE_PRIVATE. Without a saved "data" key nothing is loaded and
                // the map stays empty.
                String data = nightEditionStorage.context.getSharedPreferences("NightEditionStorage", 0).getString("data", null);
                if (data != null) {
                    Moshi.Builder builder = new Moshi.Builder();
                    // Moshi reads the JSON as a List of Publication using the storage's
                    // parameterized type. A malformed string throws IOException, which ends the
                    // Completable with an error.
                    List list = (List) builder.build().adapter(nightEditionStorage.publicationListType).fromJson(data);
                    if (list != null) {
                        Objects.requireNonNull(list, "list");
                        storeFunction.invoke(list);
                    }
                }
            }
        };
        // Subscribing with no scheduler runs the action on the constructing thread, so the saved
        // list is loaded before the constructor returns. subscribe() has no error callback, so a
        // failure goes to RxJava's global error handler.
        this.disposables.add(new CompletableFromAction(loadAction).subscribe());
        this.disposables.add(RxBus.instance.observe(CustomCatalogXmlLoader.CustomCatalogLoadedEvent.class).subscribe(new Consumer() {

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
                    // A publication is kept only when its nightEdition string is non-empty.
                    if (((CustomCatalogXmlLoader.Publication) element).nightEdition.length() <= 0) {
                        z = false;
                    }
                    if (z) {
                        arrayList.add(element);
                    }
                }
                NightEditionStorage nightEditionStorage = NightEditionRepository.this.storage;
                Objects.requireNonNull(nightEditionStorage);
                Objects.requireNonNull(arrayList, "data");
                SharedPreferences preferences = nightEditionStorage.context.getSharedPreferences("NightEditionStorage", 0);
                Objects.requireNonNull(preferences, "context.getSharedPrefere\u2026e\", Context.MODE_PRIVATE)");
                SharedPreferences.Editor editor = preferences.edit();
                Objects.requireNonNull(editor, "editor");
                Moshi.Builder builder = new Moshi.Builder();
                // The filtered list, which may be empty, replaces the saved JSON. apply() writes
                // asynchronously, while the map is updated right after on this thread.
                editor.putString("data", builder.build().adapter(nightEditionStorage.publicationListType).toJson(arrayList));
                editor.apply();
                NightEditionRepository.storePublications(NightEditionRepository.this, arrayList);
            }
        }));
    }

    /**
     * Clears the map first, so publications missing from the new list lose their entries.
     */
    public static final void storePublications(NightEditionRepository nightEditionRepository, List list) {
        nightEditionRepository.publicationNames.clear();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            CustomCatalogXmlLoader.Publication publication = (CustomCatalogXmlLoader.Publication) it.next();
            nightEditionRepository.publicationNames.put(publication.cid, publication.nightEdition);
        }
    }

    /**
     * One-argument function used by the restore path to pass the parsed list to storePublications.
     */
    final class StoreListFunction extends Lambda implements Function1 {
        StoreListFunction() {
            super(1);
        }

        @Override
        public Object invoke(Object obj) {
            List value = (List) obj;
            Objects.requireNonNull(value, "it");
            NightEditionRepository.storePublications(NightEditionRepository.this, value);
            return Unit.INSTANCE;
        }
    }
}
