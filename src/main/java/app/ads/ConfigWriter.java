/*
 * Saves a list of ad requests and then publishes it. Each request's toJsonObject output goes into
 * a "config" array under a root object, and the UTF-8 bytes replace the private file named by the
 * repository's tag. The same list, grouped by placement in first-seen order, then becomes the
 * subject's new value. The root object and "config" array are the layout that ConfigReader
 * expects.
 */
package app.ads;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;
import java.util.Objects;
import kotlin.io.CloseableKt;
import kotlin.text.Charsets;

public final class ConfigWriter<T> implements Consumer {
    public final AdRepository manager;

    public ConfigWriter(AdRepository adRepository) {
        this.manager = adRepository;
    }

    @Override
    public void accept(Object obj) throws IOException {
        List list = (List) obj;
        // Mode 0 is Context.MODE_PRIVATE, which replaces any earlier file rather than appending to
        // it.
        FileOutputStream openFileOutput = this.manager.context.openFileOutput(this.manager.tag, 0);
        try {
            JsonObject jsonObject = new JsonObject();
            JsonArray jsonArray = new JsonArray();
            Objects.requireNonNull(list, "data");
            for (AdRequest adRequest : (List<AdRequest>) list) {
                jsonArray.add(adRequest.toJsonObject());
            }
            jsonObject.add("config", jsonArray);
            String json = jsonObject.toString();
            Objects.requireNonNull(json, "JsonObject().apply {\n   \u2026             }.toString()");
            byte[] bytes = json.getBytes(Charsets.UTF_8);
            Objects.requireNonNull(bytes, "(this as java.lang.String).getBytes(charset)");
            openFileOutput.write(bytes);
        } catch (Throwable error) {
            try {
                throw error;
            } finally {
                CloseableKt.closeFinally(openFileOutput, error);
            }
        }
        CloseableKt.closeFinally(openFileOutput, null);
        BehaviorSubject f = this.manager.subject;
        Map linkedHashMap = new LinkedHashMap();
        for (Object obj2 : list) {
            Placement placement = ((AdRequest) obj2).placement;
            Object obj3 = linkedHashMap.get(placement);
            if (obj3 == null) {
                obj3 = new ArrayList();
                linkedHashMap.put(placement, obj3);
            }
            ((List) obj3).add(obj2);
        }
        f.onNext(linkedHashMap);
    }
}
