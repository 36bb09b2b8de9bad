/*
 * Turns a download Throwable into a FailureReason by testing its type in a fixed order, where the
 * first match wins. toFailureMessage then passes that reason to ErrorReasonKt.reasonTextFor with
 * the given resolver to get user-facing text.
 */
package download3;

import app.download2.FailureReason;

import progress.DiskNotMountedException;
import progress.FileWriteException;
import progress.InsufficientDiskSpaceException;
import progress.InvalidResumeFileException;

import net.jalvovia.rx.ClientErrorException;
import net.jalvovia.rx.NetworkException;
import net.jalvovia.rx.ResumeRejectedException;
import net.jalvovia.rx.ServerErrorException;
import net.jalvovia.rx.SslException;
import net.jalvovia.rx.TransportException;
import net.jalvovia.rx.UnknownStatusException;

import app.ui.ErrorReasonKt;
import app.ui.ResourceResolver;

import java.net.HttpURLConnection;

import kotlin.text.StringsKt;

public abstract class FailureReasons {
    /**
     * The text comes only from the mapped reason, so two different exceptions that map to one
     * reason give the same message.
     */
    public static final String toFailureMessage(Throwable th, ResourceResolver resourceResolver) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "<this>");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(resourceResolver, "resolver");
        return ErrorReasonKt.reasonTextFor(FailureReasons.toFailureReason(th), resourceResolver);
    }

    /**
     * The checks run top to bottom and return on the first match. Reordering them can change the
     * result for an exception that is an instance of more than one of these types.
     */
    public static final FailureReason toFailureReason(Throwable th) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(th, "<this>");
        if (th instanceof DiskNotMountedException) {
            return FailureReason.DiskNotMounted;
        }
        if (th instanceof InsufficientDiskSpaceException) {
            return FailureReason.InsufficientDiskSpace;
        }
        if (th instanceof InvalidResumeFileException) {
            return FailureReason.InvalidResumeFile;
        }
        if (th instanceof SslException) {
            return FailureReason.SecureConnectionError;
        }
        // A NetworkException whose message contains CLEARTEXT in any case, for example "cleartext
        // traffic not permitted", gets its own reason. A null message falls through to
        // ConnectionError.
        if (th instanceof NetworkException) {
            String message = th.getMessage();
            if (message != null ? StringsKt.contains(message, "CLEARTEXT", true) : false) {
                return FailureReason.ClearTextCommunicationNotPermitted;
            }
        }
        if (th instanceof NetworkException) {
            return FailureReason.ConnectionError;
        }
        if (th instanceof ResumeRejectedException) {
            return FailureReason.HttpResumeRejected;
        }
        // Status 403 and status 404 each get a dedicated reason, while any other client status,
        // such as 410, falls to HttpClientError.
        if ((th instanceof ClientErrorException) && ((ClientErrorException) th).getStatusCode() == HttpURLConnection.HTTP_FORBIDDEN) {
            return FailureReason.HttpClientError403;
        }
        if ((th instanceof ClientErrorException) && ((ClientErrorException) th).getStatusCode() == HttpURLConnection.HTTP_NOT_FOUND) {
            return FailureReason.HttpClientError404;
        }
        if (th instanceof ClientErrorException) {
            return FailureReason.HttpClientError;
        }
        if (th instanceof ServerErrorException) {
            return FailureReason.HttpServerError;
        }
        if (th instanceof UnknownStatusException) {
            return FailureReason.UnexpectedResponseState;
        }
        if (th instanceof TransportException) {
            return FailureReason.NetworkReadError;
        }
        if (th instanceof FileWriteException) {
            return FailureReason.FileWriteError;
        }
        // Any Throwable that matches none of the checks above maps to Unknown.
        return FailureReason.Unknown;
    }
}
