/*
 * Checks the mapping from each FailureReason to a RetryPolicy, the round trip between reasons and
 * their stored labels, and which exception types RetryDelays treats as retryable. The policy test
 * works over whole enum sets, so every reason must fall under exactly one policy.
 */
package app.download.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.download2.FailureReason;

import java.io.IOException;
import java.util.EnumSet;

import net.jalvovia.rx.ClientErrorException;
import net.jalvovia.rx.NetworkException;
import net.jalvovia.rx.ServerErrorException;
import net.jalvovia.rx.TransportException;
import net.jalvovia.rx.UnknownStatusException;

import org.junit.Test;

/** What the engine does after each failure reason, and which errors it retries. */
public class ErrorMapperTest {
    private static void assertPolicy(RetryPolicy policy, EnumSet<FailureReason> reasons) {
        for (FailureReason reason : reasons) {
            // The reason's name is the failure message, so a mismatch names the reason.
            assertEquals(reason.name(), policy, ErrorMapper.toRetryPolicy(reason));
        }
    }

    @Test
    public void everyReasonHasItsPolicy() {
        assertPolicy(RetryPolicy.StopQueue, EnumSet.of(FailureReason.InsufficientDiskSpace, FailureReason.DiskNotMounted));
        assertPolicy(RetryPolicy.ResetAndRetry, EnumSet.of(FailureReason.InvalidResumeFile, FailureReason.HttpResumeRejected));
        EnumSet<FailureReason> toHistory = EnumSet.of(FailureReason.HttpClientError, FailureReason.HttpClientError403,
                FailureReason.HttpClientError404, FailureReason.ClearTextCommunicationNotPermitted);
        assertPolicy(RetryPolicy.RemoveToHistory, toHistory);
        // Everything not removed to history, minus the stop-queue and reset reasons, should be
        // retried later.
        EnumSet<FailureReason> later = EnumSet.complementOf(toHistory);
        later.removeAll(EnumSet.of(FailureReason.InsufficientDiskSpace, FailureReason.DiskNotMounted,
                FailureReason.InvalidResumeFile, FailureReason.HttpResumeRejected));
        // Pins the count, so a newly added reason fails here until it is placed in one of the
        // sets.
        assertEquals(7, later.size());
        assertPolicy(RetryPolicy.RetryLater, later);
    }

    @Test
    public void storedLabelsMapBack() {
        for (FailureReason reason : FailureReason.values()) {
            assertEquals(reason, FailureReason.lookup.fromLabel(reason.getLabel()));
        }
        // Labels differ from enum names: ConnectionError is stored as "Connection", and its enum
        // name is not accepted as a label.
        assertEquals(FailureReason.ConnectionError, FailureReason.lookup.fromLabel("Connection"));
        assertNull(FailureReason.lookup.fromLabel("ConnectionError"));
    }

    @Test
    public void onlyServerUnknownAndTransportErrorsRetry() {
        assertTrue(RetryDelays.isRetryable(new ServerErrorException(500)));
        // An unexpected status such as 304 is retried like a server error.
        assertTrue(RetryDelays.isRetryable(new UnknownStatusException("statusCode=304")));
        assertTrue(RetryDelays.isRetryable(new TransportException(new IOException("reset"))));
        assertFalse(RetryDelays.isRetryable(new ClientErrorException(404)));
        // NetworkException is not retried, unlike TransportException, even though both wrap an
        // IOException.
        assertFalse(RetryDelays.isRetryable(new NetworkException(new IOException("down"))));
        // Null input returns false rather than throwing.
        assertFalse(RetryDelays.isRetryable(null));
    }
}
