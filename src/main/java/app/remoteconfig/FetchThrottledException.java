/*
 * Signals a throttled fetch and records how many milliseconds to wait before retrying. The
 * one-argument constructor supplies a fixed message.
 */
package app.remoteconfig;

public class FetchThrottledException extends RemoteConfigException {

  private final long retryAfterMillis;

  public FetchThrottledException(long retryAfterMillis) {
    this("Fetch was throttled.", retryAfterMillis);
  }

  public FetchThrottledException(String message, long retryAfterMillis) {
    super(message);
    this.retryAfterMillis = retryAfterMillis;
  }
}
