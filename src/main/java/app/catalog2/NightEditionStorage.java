/*
 * Holds the context used to open the repository's SharedPreferences file. It also holds a
 * reflective List-of-Publication type that Moshi needs to read and write that list as JSON.
 */
package app.catalog2;

import android.content.Context;

import app.view.util.AppUtils;
import com.evsanor.pressreader.android.core.catalog.CustomCatalogXmlLoader;

import java.lang.reflect.ParameterizedType;
import java.util.List;
import java.util.Objects;

public final class NightEditionStorage {
    public final Context context;
    public final ParameterizedType publicationListType;

    public NightEditionStorage(Context context) {
        Objects.requireNonNull(context, "context");
        this.context = context;
        this.publicationListType = AppUtils.createParameterizedType(List.class, CustomCatalogXmlLoader.Publication.class);
    }
}
