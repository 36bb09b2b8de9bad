package app.history;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.download2.HistoryItem;
import app.ui.ResourceResolver;
import app.util.TextFormatter;

public abstract class HistoryItemMappingKt {
  /**
   * Maps each item in order, so the output has the same length and order as the input. An empty
   * input gives an empty list.
   */
  public static final List<HistoryItemViewModel> toViewModels(List<HistoryItem> $this$toViewModels, TextFormatter formatter, ResourceResolver resolver) {
    Intrinsics.checkNotNullParameter($this$toViewModels, "<this>");
    Intrinsics.checkNotNullParameter(formatter, "formatter");
    Intrinsics.checkNotNullParameter(resolver, "resolver");
    ArrayList<HistoryItemViewModel> viewModels = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault($this$toViewModels, 10));

    for (HistoryItem item : $this$toViewModels) {
      viewModels.add(new HistoryItemViewModel(item, formatter, resolver));
    }

    return viewModels;
  }
}
