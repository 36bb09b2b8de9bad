/*
 * Turns one HistoryItem into the texts a history row shows. All of them are computed once in the
 * constructor: the stored title, a status label that for failed downloads may carry a reason, and
 * a line with the size and creation time. The original item is kept as well, so the actions can
 * work on the underlying record.
 */
package app.history;

import kotlin.jvm.internal.Intrinsics;

import app.download2.FailureReason;
import app.download2.HistoryItem;
import app.ui.ErrorReasonKt;
import app.ui.HistoryStatusKt;
import app.ui.ResourceResolver;
import app.util.TextFormatter;

public final class HistoryItemViewModel {

  private final HistoryItem item;
  private final long downloadId;
  private final String title;
  private final String subtitle;
  private final String details;

  // Constructor
  public HistoryItemViewModel(HistoryItem item, TextFormatter formatter, ResourceResolver resolver) {
    Intrinsics.checkNotNullParameter(item, "item");
    Intrinsics.checkNotNullParameter(formatter, "formatter");
    Intrinsics.checkNotNullParameter(resolver, "resolver");
    this.item = item;
    this.downloadId = item.getId();
    this.title = item.getTitle();
    String subtitle = HistoryStatusKt.statusLabel(item.getStatus(), resolver);
    // Only Failed items with a reason get it appended, as "<status label>  •  <reason text>".
    switch (item.getStatus()) {
      case Failed:
        FailureReason reason = item.getFailureReason();
        // A Failed item with no reason, or with a reason that maps to null text, keeps just the
        // status label.
        String reasonText = reason != null ? ErrorReasonKt.reasonTextFor(reason, resolver) : null;
        subtitle = reasonText != null ? subtitle + "  •  " + reasonText : subtitle;
        break;

      default:
        break;

    }
    this.subtitle = subtitle;
    // Built as "<formatted size>  •  <formatted date-time>", with the same separator the failed
    // subtitle uses.
    this.details = formatter.formatDataSize(item.getSize()) + "  •  " + formatter.formatDateTime(item.getCreationDate());
  }

  public final HistoryItem getItem() {
    return item;
  }

  public final String getSubtitle() {
    return subtitle;
  }

  public final String getDetails() {
    return details;
  }

  public final String getTitle() {
    return title;
  }

}
