/*
 * A process-wide counter kept in a static field. It is raised once per completed download, zeroed
 * by reset, and turned into a localized plural message.
 */
package app.stats;

import app.intent.AppModule;

import com.hwkrbbt.downloadall.R;

/**
 * Counts the downloads completed since the queue last started filling, for the queue's
 * "completed" message.
 */
public final class DownloadStats {
    /**
     * A plain static int with no synchronization, so increments and resets must come from one
     * thread for the count to stay exact.
     */
    private static int completedCount;

    private DownloadStats() {
    }

    public static void recordCompleted() {
        completedCount++;
    }

    public static void reset() {
        completedCount = 0;
    }

    public static int getCompletedCount() {
        return completedCount;
    }

    public static String completedSummary() {
        // The count is passed twice: once to pick the plural form and once as the format argument,
        // e.g. 1 selects the singular form with 1 filled in.
        return AppModule.INSTANCE.getAppContext().getResources()
                .getQuantityString(R.plurals.queue_completedSummary, completedCount, completedCount);
    }
}
