/*
 * A class with no fields or behavior beyond a public no-argument constructor.
 */
package app.catalog.net;

public class EmptyStub {
    public EmptyStub() {
    }
}
