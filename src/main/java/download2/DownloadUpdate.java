/*
 * A progress sample that is immutable apart from speed. getRemaining combines the sample's numbers
 * into a time estimate.
 */
package download2;

import app.download2.DataSpeed;
import app.download2.DownloadMathKt;
import app.download2.TimeInterval;

/**
 * One progress report of a download: its phase, the bytes written so far and the expected total
 * (null while unknown). DownloadWorker sets the speed before the update reaches the item.
 */
public final class DownloadUpdate {
    private final DownloadPhase phase;
    private final long downloaded;
    private final Long total;
    /**
     * The only mutable field; it stays null until setSpeed is called.
     */
    private DataSpeed speed;

    public DownloadUpdate(DownloadPhase phase, long downloaded, Long total) {
        this.phase = phase;
        this.downloaded = downloaded;
        // downloaded counts from the file's start, including bytes from an earlier attempt. total
        // stays null when the server sent no length.
        this.total = total;
    }

    public final DownloadPhase getPhase() {
        return this.phase;
    }

    public final long getDownloaded() {
        return this.downloaded;
    }

    public final Long getTotal() {
        return this.total;
    }

    public final DataSpeed getSpeed() {
        return this.speed;
    }

    public final void setSpeed(DataSpeed speed) {
        this.speed = speed;
    }

    /**
     * Time left at the current speed; null while the total or the speed is unknown.
     */
    public final TimeInterval getRemaining() {
        // Computed on every call rather than stored, so it reflects a speed set after
        // construction.
        return DownloadMathKt.estimateDuration(DownloadMathKt.byteDifference(this.total, this.downloaded), this.speed);
    }
}
