/*
 * Maps a history item's download status to its localized label through a ResourceResolver, one
 * string resource per status.
 */
package app.ui;

import app.download2.HistoryItem;

import com.hwkrbbt.downloadall.R;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

public abstract class HistoryStatusKt {
  public static final String statusLabel(HistoryItem.DownloadStatus status, ResourceResolver resolver) {
    Intrinsics.checkNotNullParameter(status, "<this>");
    Intrinsics.checkNotNullParameter(resolver, "resolver");

    switch (status) {
      case Completed:
        return resolver.resolveString(R.string.historyItemStatus_completed);
      case Cancelled:
        return resolver.resolveString(R.string.historyItemStatus_cancelled);
      case Failed:
        return resolver.resolveString(R.string.historyItemStatus_failed);
    }
    // Any status value without a case above throws here rather than returning a missing label.
    throw new NoWhenBranchMatchedException();
  }

}
