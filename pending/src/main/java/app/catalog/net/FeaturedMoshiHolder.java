package app.catalog.net;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public final class FeaturedMoshiHolder {
    public static final j.h.a.y MOSHI;

    static {
        // The polymorphic adapter reads the "type" field: "Publication" maps to
        // FeaturedContentPublication and "Document" maps to FeaturedContentDocument.
        j.h.a.y.a builder = new j.h.a.y.a();
        List<Object> emptyList = Collections.emptyList();
        List<Type> emptyList2 = Collections.emptyList();
        // Each label must be unique; adding one twice throws IllegalArgumentException while the
        // class is being initialized.
        if (emptyList.contains("Publication")) {
            throw new IllegalArgumentException("Labels must be unique.");
        }
        ArrayList arrayList = new ArrayList(emptyList);
        arrayList.add("Publication");
        ArrayList arrayList2 = new ArrayList(emptyList2);
        arrayList2.add(FeaturedContent.FeaturedContentPublication.class);
        Objects.requireNonNull(FeaturedContent.FeaturedContentDocument.class, "subtype == null");
        Objects.requireNonNull("Document", "label == null");
        if (arrayList.contains("Document")) {
            throw new IllegalArgumentException("Labels must be unique.");
        }
        ArrayList arrayList3 = new ArrayList(arrayList);
        arrayList3.add("Document");
        ArrayList arrayList4 = new ArrayList(arrayList2);
        arrayList4.add(FeaturedContent.FeaturedContentDocument.class);
        // Labels and subtypes are matched by position, so both lists must stay in the same order.
        builder.a(new j.h.a.a0.a<>(FeaturedContent.class, "type", arrayList3, arrayList4, null));
        // Added after the polymorphic adapter, so that adapter is consulted first for
        // FeaturedContent.
        builder.a(new j.h.a.c0.a.b());
        builder.b(Date.class, new MoshiDateAdapter().nullSafe());
        j.h.a.y moshi = new j.h.a.y(builder);
        MOSHI = moshi;
    }
}
