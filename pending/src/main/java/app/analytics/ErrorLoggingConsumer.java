package app.analytics;

/**
 * Shared callback that only prints a non-null throwable and ignores the result.
 */
public final class ErrorLoggingConsumer<T1, T2> implements s1.c.d0.b {
  public static final ErrorLoggingConsumer INSTANCE = new ErrorLoggingConsumer();

  public ErrorLoggingConsumer() {
  }

  @Override
  public final void a(Object result, Object throwable) {
    Throwable error = (Throwable) throwable;
    if (error != null) {
      error.printStackTrace();
    }
  }
}
