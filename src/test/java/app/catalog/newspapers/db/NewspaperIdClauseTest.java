/*
 * Checks the exact SQL text NewspaperQuery builds from service ids, spacing included.
 */
package app.catalog.newspapers.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The service-id clause every catalog query starts from. */
public class NewspaperIdClauseTest {

    @Test
    public void idsAreJoinedWithOrAndNullsOrNoneMatchEverything() {
        // The null id in the middle is skipped, and the two remaining ids are joined with OR.
        assertEquals(" ( service_id=3  OR service_id=5  ) ",
                NewspaperQuery.buildServiceIdClause(new Long[] {3L, null, 5L}));
        assertEquals("1=1 ", NewspaperQuery.buildServiceIdClause(new Long[] {null}));
        assertEquals("1=1 ", NewspaperQuery.buildIdClause(null, "newspapers.service_id"));
    }
}
