/*
 * Maps each HistoryItem to a HistoryItemViewModel in list order, with one formatter and one
 * resolver shared across all rows. An empty input gives an empty list.
 */
package app.history;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.download2.HistoryItem;
import app.ui.ResourceResolver;
import app.util.TextFormatter;

public abstract class HistoryItemMappingKt {
  public static final List<HistoryItemViewModel> toViewModels(List<HistoryItem> items, TextFormatter formatter, ResourceResolver resolver) {
    Intrinsics.checkNotNullParameter(items, "<this>");
    Intrinsics.checkNotNullParameter(formatter, "formatter");
    Intrinsics.checkNotNullParameter(resolver, "resolver");
    // collectionSizeOrDefault pre-sizes the list to the input's size when the input is a
    // Collection, and to 10 otherwise.
    ArrayList<HistoryItemViewModel> viewModels = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(items, 10));

    for (HistoryItem item : items) {
      viewModels.add(new HistoryItemViewModel(item, formatter, resolver));
    }

    return viewModels;
  }
}
