/*
 * Lists why a download failed, and each constant carries a string label. Labels, not constant
 * names, are the text form, and lookup.fromLabel maps a label back to its constant.
 */
package app.download2;

import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public enum FailureReason {
    Unknown("Unknown"),
    DiskNotMounted("DiskNotMounted"),
    InsufficientDiskSpace("InsufficientDiskSpace"),
    InvalidResumeFile("InvalidResumeFile"),
    /**
     * Labels do not always match constant names. fromLabel matches labels, so "Connection" maps
     * here but "ConnectionError" does not.
     */
    ConnectionError("Connection"),
    SecureConnectionError("SecureConnectionError"),
    HttpResumeRejected("HttpResumeRejected"),
    HttpClientError("HttpStatus4xx"),
    HttpClientError403("HttpStatus403"),
    HttpClientError404("HttpStatus404"),
    HttpServerError("HttpStatus5xx"),
    UnexpectedResponseState("UnexpectedResponseState"),
    NetworkReadError("NetworkReadError"),
    FileWriteError("FileWriteError"),
    ClearTextCommunicationNotPermitted("ClearText");

    private static final kotlin.enums.EnumEntries<FailureReason> entries;
    /**
     * Single shared lookup instance; the marker constructor only forwards to the private one.
     */
    public static final FailureReasonLookup lookup;
    private final String label;
    static {
        entries = kotlin.enums.EnumEntriesKt.enumEntries(values());
        lookup = new FailureReasonLookup(null);
    }

    FailureReason(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }
    public static final class FailureReasonLookup {
        public FailureReasonLookup(DefaultConstructorMarker marker) {
            this();
        }

        @Nullable
        public final FailureReason fromLabel(String rawValue) {
            // Scans in declaration order and returns the first exact, case-sensitive label match.
            // An unknown or null rawValue returns null.
            for (FailureReason next : FailureReason.values()) {
                if (Intrinsics.areEqual(next.getLabel(), rawValue)) {
                    return next;
                }
            }
            return null;
        }

        private FailureReasonLookup() {
        }
    }
}
