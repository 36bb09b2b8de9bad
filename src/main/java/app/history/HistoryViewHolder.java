package app.history;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import app.binding.ItemHistoryBinding;

public final class HistoryViewHolder extends RecyclerView.ViewHolder {

  private final ItemHistoryBinding binding;

  // Constructor
  public HistoryViewHolder(ItemHistoryBinding binding) {
    super(binding.getRoot());
    Intrinsics.checkNotNullParameter(binding, "binding");
    this.binding = binding;
  }

  /**
   * The same binding is reused on every bind, so the new item replaces the previous row's.
   * executePendingBindings() runs right after setItem, and the same binding is returned.
   */
  public final ItemHistoryBinding bind(HistoryItemViewModel itemViewModel) {
    Intrinsics.checkNotNullParameter(itemViewModel, "itemViewModel");
    this.binding.setItem(itemViewModel);
    this.binding.executePendingBindings();
    return this.binding;
  }

}
