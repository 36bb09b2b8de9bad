/*
 * Holds the sample period and speed window that DownloadWorker.start uses, and decides which
 * failures DownloadWorker may retry.
 */
package app.download.worker;

import app.download2.TimeInterval;

import net.jalvovia.rx.ServerErrorException;
import net.jalvovia.rx.TransportException;
import net.jalvovia.rx.UnknownStatusException;

public abstract class RetryDelays {
  private static final double samplePeriod = TimeInterval.constructorImpl(0.3333333333333333);
  private static final double speedWindow = TimeInterval.constructorImpl(15.0);

  public static final double getSamplePeriod() {
    return samplePeriod;
  }

  public static final double getSpeedWindow() {
    return speedWindow;
  }

  public static final boolean isRetryable(Throwable th) {
    return isRetryableError(th);
  }

  /**
   * Uses instanceof, so subclasses of the three exception types also count as retryable; null and
   * any other throwable give false.
   */
  private static final boolean isRetryableError(Throwable th) {
    if (th instanceof ServerErrorException) {
      return true;
    }
    if (th instanceof UnknownStatusException) {
      return true;
    }
    if (th instanceof TransportException) {
      return true;
    }
    return false;
  }
}
