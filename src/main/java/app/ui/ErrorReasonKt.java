/*
 * Turns a download failure reason into user-facing text. reasonText picks one string resource per
 * reason and loads it from a Context; reasonTextFor serves callers holding a ResourceResolver by
 * passing its context into the same function. With a single switch, both entry points give the
 * same text for the same reason.
 */
package app.ui;

import android.content.Context;

import app.download2.FailureReason;

import com.hwkrbbt.downloadall.R;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public abstract class ErrorReasonKt {
  public static final String reasonText(FailureReason reason, Context context) {
    Intrinsics.checkNotNullParameter(reason, "<this>");
    Intrinsics.checkNotNullParameter(context, "context");

    // The switch only chooses a resource id, and the string is loaded once after it, so each case
    // is a single assignment.
    int messageRes;
    switch (reason) {
      case Unknown:
        messageRes = R.string.downloadErrorReason_unknown;
        break;
      case DiskNotMounted:
        messageRes = R.string.downloadErrorReason_diskNotMounted;
        break;
      case InsufficientDiskSpace:
        messageRes = R.string.downloadErrorReason_insufficientDiskSpace;
        break;
      case InvalidResumeFile:
        messageRes = R.string.downloadErrorReason_invalidResumeFile;
        break;
      case ConnectionError:
        messageRes = R.string.downloadErrorReason_connectionError;
        break;
      case SecureConnectionError:
        messageRes = R.string.downloadErrorReason_secureConnectionError;
        break;
      case HttpResumeRejected:
        messageRes = R.string.downloadErrorReason_httpResumeRejected;
        break;
      case HttpClientError:
        messageRes = R.string.downloadErrorReason_httpClientError;
        break;
      // Forbidden and not-found HTTP statuses each have their own reason and message, separate
      // from the general HttpClientError text.
      case HttpClientError403:
        messageRes = R.string.downloadErrorReason_httpClientError403;
        break;
      case HttpClientError404:
        messageRes = R.string.downloadErrorReason_httpClientError404;
        break;
      case HttpServerError:
        messageRes = R.string.downloadErrorReason_httpServerError;
        break;
      case UnexpectedResponseState:
        messageRes = R.string.downloadErrorReason_unexpectedResponseState;
        break;
      case NetworkReadError:
        messageRes = R.string.downloadErrorReason_networkReadError;
        break;
      case FileWriteError:
        messageRes = R.string.downloadErrorReason_fileWriteError;
        break;
      case ClearTextCommunicationNotPermitted:
        messageRes = R.string.downloadErrorReason_clearTextCommunicationNotPermitted;
        break;
      // A reason with no case throws instead of returning empty text, so a missing mapping
      // surfaces at the call.
      default:
        throw new NoWhenBranchMatchedException();
    }

    String text = context.getString(messageRes);
    // Checked non-null so the method's non-null String result holds.
    Intrinsics.checkNotNullExpressionValue(text, "getString(...)");

    return text;
  }

  public static final String reasonTextFor(FailureReason reason, ResourceResolver resolver) {
    Intrinsics.checkNotNullParameter(reason, "<this>");
    Intrinsics.checkNotNullParameter(resolver, "resolver");

    // The resolver is used only for its context; the text comes from the switch above, so both
    // functions agree.
    return reasonText(reason, resolver.getContext());
  }
}
