/*
 * Implements RichMediaLinkProvider by returning the URL unchanged, after Intrinsics confirms that
 * url, cid and issueDate are non-null.
 */
package app.article.share;

import kotlin.jvm.internal.Intrinsics;

import java.util.Date;

public final class PassThroughLinkResolver implements RichMediaLinkProvider {
    @Override
    public String extendRichMediaLink(String str, String str2, Date date) {
        Intrinsics.checkNotNullParameter(str, "url");
        Intrinsics.checkNotNullParameter(str2, "cid");
        Intrinsics.checkNotNullParameter(date, "issueDate");
        return str;
    }
}
