package app.catalog.net;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;

import java.util.Date;

public final class MoshiHolder {
    public static final j.h.a.y MOSHI;

    static {
        j.h.a.y.a builder = new j.h.a.y.a();
        // Registered before the Date adapter; the nullSafe wrapper lets null dates pass through
        // without reaching the adapter.
        builder.a(new j.h.a.u());
        builder.b(Date.class, new MoshiDateAdapter().nullSafe());
        j.h.a.y moshi = new j.h.a.y(builder);
        MOSHI = moshi;
    }
}
