package app.history;

import app.lifecycle.LoggingViewModel;

/**
 * Holds the item shown by the bottom sheet. The fragment writes it only on first creation and
 * reads it in every A0.
 */
public final class HistoryViewModel extends LoggingViewModel {

  private HistoryItemViewModel selectedItem;

  public HistoryViewModel() {
    super();
  }

  public final HistoryItemViewModel getSelectedItem() {
    return selectedItem;
  }

  public final void setSelectedItem(HistoryItemViewModel selectedItem) {
    this.selectedItem = selectedItem;
  }

}
