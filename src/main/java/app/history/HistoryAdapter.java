/*
 * Supplies history rows to a RecyclerView from a list of HistoryItemViewModel. onCreateViewHolder
 * inflates one ItemHistoryBinding per row and attaches two click listeners: one on the whole row
 * and one on its info image. Each listener reads the row's item from the binding when the click
 * happens, so a recycled row reports the item it was last bound to. Both callbacks are optional
 * and set through setters. While a callback is null, its clicks are ignored.
 */
package app.history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

import app.binding.ItemHistoryBinding;

public final class HistoryAdapter extends RecyclerView.Adapter {

  private List items;
  private Function1<HistoryItemViewModel, kotlin.Unit> onItemClick;
  private Function1<HistoryItemViewModel, kotlin.Unit> onActionClick;

  /**
   * The item comes from the binding, not from a position captured at creation, so it matches the
   * latest bind. An unbound row (null item) or a null callback turns the click into a no-op.
   */
  private static final void handleItemClick(ItemHistoryBinding itemHistoryBinding, HistoryAdapter adapter, View it) {
    HistoryItemViewModel item = itemHistoryBinding.getItem();
    if (item != null) {
      Function1 onItemClick = adapter.onItemClick;
      if (onItemClick != null) {
        onItemClick.invoke(item);
      }
    }
  }

  /**
   * Same guards as handleItemClick, but it is fired from imageInfo and routed to onActionClick.
   */
  private static final void handleActionClick(ItemHistoryBinding itemHistoryBinding, HistoryAdapter adapter, View it) {
    HistoryItemViewModel item = itemHistoryBinding.getItem();
    if (item != null) {
      Function1 onActionClick = adapter.onActionClick;
      if (onActionClick != null) {
        onActionClick.invoke(item);
      }
    }
  }

  // Constructor
  public HistoryAdapter() {
    super();
    // Starting with an empty list lets getItemCount return 0 before the first setItems call.
    items = kotlin.collections.CollectionsKt.emptyList();
  }

  public final void setOnItemClick(Function1<HistoryItemViewModel, kotlin.Unit> onItemClick) {
    this.onItemClick = onItemClick;
  }

  public final void setOnActionClick(Function1<HistoryItemViewModel, kotlin.Unit> onActionClick) {
    this.onActionClick = onActionClick;
  }

  /**
   * The list reference is kept as given, not copied, so later changes by the caller show through
   * here. notifyDataSetChanged() runs after every replacement.
   */
  public final void setItems(List value) {
    Intrinsics.checkNotNullParameter(value, "value");
    this.items = value;
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /**
   * Like List.get, this throws IndexOutOfBoundsException for a position outside 0..size-1.
   */
  public final HistoryItemViewModel getItem(int position) {
    return (HistoryItemViewModel) items.get(position);
  }

  public void bindHistoryViewHolder(HistoryViewHolder holder, int position) {
    Intrinsics.checkNotNullParameter(holder, "holder");
    holder.bind((HistoryItemViewModel) items.get(position));
  }

  @Override
  public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    Intrinsics.checkNotNullParameter(parent, "parent");
    // The parent is passed so layout params come from it, and attachToParent is false because
    // RecyclerView adds the row view itself.
    ItemHistoryBinding binding = ItemHistoryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
    Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
    binding.getRoot().setOnClickListener(
        view -> handleItemClick(binding, this, view));
    binding.imageInfo.setOnClickListener(
        view -> handleActionClick(binding, this, view));
    return new HistoryViewHolder(binding);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because onCreateViewHolder always returns a HistoryViewHolder.
    bindHistoryViewHolder((HistoryViewHolder) holder, position);
  }

}
