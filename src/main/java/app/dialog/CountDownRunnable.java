/*
 * An Rx action that lowers a CountDownLatch by one each time it runs, releasing threads in await()
 * once the count reaches zero.
 */
package app.dialog;

import java.util.concurrent.CountDownLatch;

public final class CountDownRunnable implements io.reactivex.functions.Action {
  public final CountDownLatch latch;

  public CountDownRunnable(CountDownLatch countDownLatch) {
    this.latch = countDownLatch;
  }

  @Override
  public final void run() {
    this.latch.countDown();
  }
}
