/*
 * Contract for handing a Throwable to an error-reporting backend.
 */
package j.a.a.a.crashreport;

public interface ErrorReporter {
    void report(Throwable error);
}
