/*
 * The four outcomes ErrorMapper assigns to a FailureReason after a download failure.
 */
package app.download.worker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum RetryPolicy {
  RetryLater,
  ResetAndRetry,
  RemoveToHistory,
  StopQueue;

  private static final EnumEntries lookup = EnumEntriesKt.enumEntries(values());
}
