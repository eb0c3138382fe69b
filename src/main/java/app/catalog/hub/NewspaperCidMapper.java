/*
 * Maps a HubItem.Newspaper to its newspaper's cid. HubStateConsumer uses the shared INSTANCE as
 * the transform when it joins cids into a single batch key.
 */
package app.catalog.hub;

import com.evsanor.pressreader.android.publications.model.HubItem;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NewspaperCidMapper extends Lambda<String> implements Function1<HubItem.Newspaper, String>
{
    public static final NewspaperCidMapper INSTANCE;
    
    static {
        INSTANCE = new NewspaperCidMapper();
    }
    
    public NewspaperCidMapper() {
        // The 1 is the function's arity, as Kotlin's Lambda base requires.
        super(1);
    }
    
    @Override
    public final String invoke(final HubItem.Newspaper newspaper) {
        Intrinsics.checkNotNullParameter(newspaper, "it");
        final String cid = newspaper.getNewspaper().cid;
        // A null cid fails here instead of being passed into the joined key.
        Intrinsics.checkNotNullExpressionValue(cid, "it.newspaper.cid");
        return cid;
    }
}
