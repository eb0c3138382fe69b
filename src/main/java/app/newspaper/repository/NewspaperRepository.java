/*
 * Holds the NewspaperQuery passed to its constructor in a final provider field and adds no other
 * behaviour.
 */
package app.newspaper.repository;

import app.catalog.newspapers.db.NewspaperQuery;

public final class NewspaperRepository
{
    public final NewspaperQuery provider;
    
    public NewspaperRepository(final NewspaperQuery provider) {
        super();
        this.provider = provider;
    }
}
