/*
 * Presents one queue item as display text. It prefers figures from the item's last download update
 * and falls back to the item's stored downloaded count and size. Progress is computed in tenths of
 * a percent. The status line reuses it and adds the phase label, plus the remaining time while
 * receiving. The detail line shows data size progress, plus the speed while receiving.
 */
package app.queue;

import download2.DownloadPhase;
import download2.DownloadUpdate;
import app.download2.QueueItem;

import app.ui.DownloadPhaseKt;
import app.ui.ResourceResolver;

import app.util.TextFormatter;

import com.hwkrbbt.downloadall.R;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class QueueItemViewModel {
    private final QueueItem item;
    private final TextFormatter formatter;
    private final ResourceResolver resolver;

    /**
     * Id and title are copied once at construction, while the other getters read the item's last
     * update on every call.
     */
    private final long id;
    private final String title;

    public QueueItemViewModel(QueueItem item, TextFormatter formatter, ResourceResolver resolver) {
        Intrinsics.checkNotNullParameter(item, "item");
        Intrinsics.checkNotNullParameter(formatter, "formatter");
        Intrinsics.checkNotNullParameter(resolver, "resolver");

        this.item = item;
        this.formatter = formatter;
        this.resolver = resolver;

        this.id = item.getId();
        this.title = item.getDisplayName();
    }

    public long getId() {
        return id;
    }

    private long downloadedBytes() {
        DownloadUpdate update = item.getLastUpdate();

        if (update != null) {
            return update.getDownloaded();
        } else {
            return item.getDownloaded();
        }
    }

    /**
     * A null total in the update falls through to the item's size, which may itself be null and
     * then makes progress 0.
     */
    private Long resolveTotalBytes() {
        DownloadUpdate update = item.getLastUpdate();

        if (update != null) {
            Long total = update.getTotal();

            if (total != null) {
                return total;
            }
        }

        return item.getSize();
    }

    public QueueItem getItem() {
        return item;
    }

    public String getTitle() {
        return title;
    }

    // Progress in tenths of a percent (0..1000)
    public int getProgressPercent() {
        Long total = resolveTotalBytes();

        if (total != null && total > 0) {
            long downloaded = downloadedBytes();
            // Example: 2,500 of 10,000 bytes gives 2500 * 1000 / 10000 = 250, shown as 25.0%;
            // integer division truncates, and downloaded above total yields more than 1000.
            long percentTimesTen = downloaded * 1000 / total;

            return (int)percentTimesTen;
        } else {
            return 0;
        }
    }

    public String getStatusText() {
        DownloadUpdate update = item.getLastUpdate();

        String label = update != null && update.getPhase() != null
                ? DownloadPhaseKt.phaseLabel(update.getPhase(), resolver)
                : null;
        // The pending label covers both a missing update and a phase for which phaseLabel returns
        // null.
        if (label == null) {
            label = resolver.resolveString(R.string.queueItem_phase_pending);
        }

        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        String percent = String.format(
                Locale.US,
                "%.1f",
                getProgressPercent() / 10.0
        );

        String time = formatter.formatTimeInterval(update != null ? update.getRemaining() : null);

        if (update != null && update.getPhase() == DownloadPhase.Receiving) {
            return label + "  •  " + percent + "%  •  " + time + " left";
        } else {
            return label + "  •  " + percent + "%";
        }
    }

    public String getDetailText() {
        DownloadUpdate update = item.getLastUpdate();

        String progress = formatter.formatDataSizeProgress(
                downloadedBytes(),
                resolveTotalBytes()
        );
        String speed = formatter.formatSpeed(update != null ? update.getSpeed() : null);

        if (update != null && update.getPhase() == DownloadPhase.Receiving) {
            return progress + "  •  " + speed;
        } else {
            return progress;
        }
    }
}
