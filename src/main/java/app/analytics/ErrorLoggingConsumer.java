/*
 * Shared stateless RxJava BiConsumer that ignores the result and prints the stack trace of any
 * non-null error it receives.
 */
package app.analytics;

import io.reactivex.functions.BiConsumer;

public final class ErrorLoggingConsumer<T1, T2> implements BiConsumer {
  public static final ErrorLoggingConsumer INSTANCE = new ErrorLoggingConsumer();

  public ErrorLoggingConsumer() {
  }

  @Override
  public final void accept(Object result, Object throwable) {
    Throwable error = (Throwable) throwable;
    if (error != null) {
      error.printStackTrace();
    }
  }
}
