/*
 * Orders collections by name with case-sensitive String comparison, through one shared instance; a
 * null name on either side throws NullPointerException.
 */
package app.reader.android.core.feature.reading.views.sources;

import com.evsanor.pressreader.android.reading.nativeflow.model.Collection;

import java.util.Comparator;

public final class ByNameComparator implements Comparator {

    public static final ByNameComparator BY_NAME = new ByNameComparator();

    @Override
    public int compare(Object o1, Object o2) {
        Collection c1 = (Collection) o1;
        Collection c2 = (Collection) o2;
        return c1.name.compareTo(c2.name);
    }
}
