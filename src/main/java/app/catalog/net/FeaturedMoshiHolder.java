/*
 * Builds one shared Moshi instance at class load that decodes FeaturedContent polymorphically and
 * other models through Kotlin reflection.
 */
package app.catalog.net;

import com.evsanor.pressreader.android.core.net.MoshiDateAdapter;
import com.evsanor.pressreader.android.publications.model.FeaturedContent;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory;
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory;

import java.util.Date;

public final class FeaturedMoshiHolder {
    public static final Moshi MOSHI;

    static {
        Moshi.Builder builder = new Moshi.Builder();
        // The "type" key picks the subtype, "Publication" or "Document". Moshi consults factories
        // in the order they are added, and this one comes before the reflective factory, so it
        // handles FeaturedContent.
        builder.add(PolymorphicJsonAdapterFactory.of(FeaturedContent.class, "type")
                .withSubtype(FeaturedContent.FeaturedContentPublication.class, "Publication")
                .withSubtype(FeaturedContent.FeaturedContentDocument.class, "Document"));
        builder.add(new KotlinJsonAdapterFactory());
        // nullSafe lets a JSON null become a null Date instead of reaching the adapter.
        builder.add(Date.class, new MoshiDateAdapter().nullSafe());
        Moshi moshi = builder.build();
        MOSHI = moshi;
    }
}
