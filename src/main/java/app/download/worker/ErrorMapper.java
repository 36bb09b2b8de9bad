/*
 * Maps a FailureReason to the RetryPolicy to apply. Unknown, connection, response-state, server,
 * read, write and secure-connection failures map to RetryLater. Disk space and mount problems map
 * to StopQueue, the two resume failures to ResetAndRetry, and HTTP client errors plus clear-text
 * rejection to RemoveToHistory.
 */
package app.download.worker;

import app.download2.FailureReason;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public abstract class ErrorMapper {
  public static final RetryPolicy toRetryPolicy(FailureReason reason) {
    Intrinsics.checkNotNullParameter(reason, "<this>");
    // Example: HttpClientError404 returns RemoveToHistory, and HttpResumeRejected returns
    // ResetAndRetry.
    switch (reason) {
      case Unknown:
        return RetryPolicy.RetryLater;
      case ConnectionError:
        return RetryPolicy.RetryLater;
      case UnexpectedResponseState:
        return RetryPolicy.RetryLater;
      case HttpServerError:
        return RetryPolicy.RetryLater;
      case NetworkReadError:
        return RetryPolicy.RetryLater;
      case FileWriteError:
        return RetryPolicy.RetryLater;
      case SecureConnectionError:
        return RetryPolicy.RetryLater;
      case InsufficientDiskSpace:
        return RetryPolicy.StopQueue;
      case DiskNotMounted:
        return RetryPolicy.StopQueue;
      case InvalidResumeFile:
        return RetryPolicy.ResetAndRetry;
      case HttpResumeRejected:
        return RetryPolicy.ResetAndRetry;
      case HttpClientError:
        return RetryPolicy.RemoveToHistory;
      case HttpClientError403:
        return RetryPolicy.RemoveToHistory;
      case HttpClientError404:
        return RetryPolicy.RemoveToHistory;
      case ClearTextCommunicationNotPermitted:
        return RetryPolicy.RemoveToHistory;
    }
    // Reached only for a constant with no case above, which throws instead of returning a policy.
    throw new NoWhenBranchMatchedException();
  }
}
