/*
 * Builds a PNG thumbnail URL from the config's name, the path and a height query: base B, path /p
 * and height 200 give B/p?encoding=png&height=200.
 */
package app.catalog2;

import app.comments.ConfigLoader;
import io.reactivex.functions.Function;

public final class ThumbnailUrlMapper implements Function {
    public final String path;
    public final int height;

    public ThumbnailUrlMapper(String str, int i) {
        this.path = str;
        this.height = i;
    }

    @Override
    public final Object apply(Object obj) {
        String str = this.path;
        int i = this.height;
        StringBuilder sb = new StringBuilder();
        sb.append(((ConfigLoader) obj).name);
        sb.append(str);
        sb.append("?encoding=png&height=");
        sb.append(i);
        return sb.toString();
    }
}
