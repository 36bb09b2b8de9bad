package app.history;

import app.download2.HistoryItem;

/**
 * Callbacks the bottom sheet invokes on its parent fragment; the item passed is never null.
 */
public interface HistoryItemActions {

  void onOpenItem(HistoryItem item);

  void onShareItem(HistoryItem item);

  void onDeleteItem(HistoryItem item);

}
