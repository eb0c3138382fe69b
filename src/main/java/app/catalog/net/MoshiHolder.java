/*
 * Builds one shared Moshi instance at class load, using Kotlin reflection for models and a
 * null-safe adapter, so a JSON null becomes a null Date.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;
import com.squareup.moshi.Moshi;

import java.util.Date;

public final class MoshiHolder {
    public static final Moshi MOSHI;

    static {
        Moshi.Builder builder = new Moshi.Builder();
        builder.add(new KotlinJsonAdapterFactory());
        builder.add(Date.class, new MoshiDateAdapter().nullSafe());
        Moshi moshi = builder.build();
        MOSHI = moshi;
    }
}
