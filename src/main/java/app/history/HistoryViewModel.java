package app.history;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import java.util.List;

import app.download2.HistoryItem;
import app.intent.AppModule;
import app.lifecycle.LoggingViewModel;
import app.queue2.ClearableItemRepository;

/**
 * Holds the item shown by the bottom sheet. The fragment writes it only on first creation and
 * reads it in every onActivityCreated.
 */
public final class HistoryViewModel extends LoggingViewModel {

  private HistoryItemViewModel selectedItem;

  /**
   * The history screen's list: the stored history items as row view models. Clearing and deleting
   * go to the repository, whose LiveData then brings the new list.
   */
  private final ClearableItemRepository repository = AppModule.INSTANCE.getHistoryRepository();

  private final LiveData<List<HistoryItemViewModel>> items = Transformations.map(
      (LiveData<List<HistoryItem>>) repository.getItems(),
      list -> HistoryItemMappingKt.toViewModels(list, AppModule.INSTANCE.provideTextFormatter(), AppModule.INSTANCE.provideResourceResolver()));

  public HistoryViewModel() {
    super();
  }

  public final HistoryItemViewModel getSelectedItem() {
    return selectedItem;
  }

  public final void setSelectedItem(HistoryItemViewModel selectedItem) {
    this.selectedItem = selectedItem;
  }

  public final LiveData<List<HistoryItemViewModel>> getItems() {
    return items;
  }

  public final void clearHistory() {
    repository.removeAllItems();
  }

  public final void delete(HistoryItem item) {
    repository.removeItem(item);
  }

}
