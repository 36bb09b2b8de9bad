/*
 * Holds its own copy of the row list: submitItems diffs a whole new list against it, onItemUpdated
 * swaps one row in place, and setReordering toggles the drag handles on every row. A touch-down on
 * a row's handle passes that row's holder to onStartDragListener, which is how drags begin. Rows
 * bind through data binding plus a few direct view settings.
 */
package app.queue;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.binding.ItemQueueBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Queue rows: title, progress in tenths of a percent, status and detail texts, and a drag handle
 * shown only while reordering.
 */
public final class QueueAdapter extends RecyclerView.Adapter<QueueAdapter.QueueViewHolder> {
    /**
     * Empty until the first submitItems; from then on an ArrayList copy that onItemUpdated edits
     * in place.
     */
    private List<QueueItemViewModel> items = Collections.emptyList();
    private boolean reordering;
    /**
     * Null until a listener is set; until then handle touches do nothing.
     */
    private Function1<? super RecyclerView.ViewHolder, Unit> onStartDragListener;

    /**
     * Rows are matched by item id, so a reorder reaches the list as moves, which an ongoing drag
     * survives.
     */
    public final void submitItems(List<QueueItemViewModel> newItems) {
        List<QueueItemViewModel> oldItems = items;
        // The copy is installed before the diff is dispatched, so rows bound during the dispatch
        // read the new list, and edits by onItemUpdated never reach the caller's list.
        items = new ArrayList<>(newItems);
        DiffUtil.calculateDiff(new DiffUtil.Callback() {
            @Override
            public int getOldListSize() {
                return oldItems.size();
            }

            @Override
            public int getNewListSize() {
                return newItems.size();
            }

            @Override
            public boolean areItemsTheSame(int oldPosition, int newPosition) {
                return oldItems.get(oldPosition).getId() == newItems.get(newPosition).getId();
            }

            @Override
            public boolean areContentsTheSame(int oldPosition, int newPosition) {
                // Same id but an unequal QueueItem means the row is rebound in place rather than
                // moved.
                return oldItems.get(oldPosition).getItem().equals(newItems.get(newPosition).getItem());
            }
        }).dispatchUpdatesTo(this);
    }

    public final void setReordering(boolean reordering) {
        this.reordering = reordering;
        // Every row is rebound so each handle's visibility follows the flag.
        notifyItemRangeChanged(0, items.size());
    }

    /**
     * A progress update for an item no longer listed is dropped.
     */
    public final void onItemUpdated(QueueItemViewModel item) {
        // Linear search by id; e.g. an update for id 7 found at position 2 replaces that entry and
        // rebinds only row 2.
        for (int position = 0; position < items.size(); position++) {
            if (items.get(position).getId() == item.getId()) {
                items.set(position, item);
                notifyItemChanged(position);
                return;
            }
        }
    }

    public final QueueItemViewModel itemAt(int position) {
        return items.get(position);
    }

    public final void setOnStartDragListener(Function1<? super RecyclerView.ViewHolder, Unit> listener) {
        this.onStartDragListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public QueueViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemQueueBinding binding = ItemQueueBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        QueueViewHolder holder = new QueueViewHolder(binding);
        binding.dragIcon.setOnTouchListener((view, event) -> {
            // The drag starts at touch-down with no long press; returning false lets the touch
            // continue to other handlers.
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN && onStartDragListener != null) {
                onStartDragListener.invoke(holder);
            }
            return false;
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(QueueViewHolder holder, int position) {
        QueueItemViewModel item = items.get(position);
        ItemQueueBinding binding = holder.binding;
        binding.setItem(item);
        binding.progressBar.setProgress(item.getProgressPercent());
        binding.primaryStatus.setText(item.getStatusText());
        binding.secondaryStatus.setText(item.getDetailText());
        // Handles are GONE outside reordering, so they take up no room.
        binding.dragIcon.setVisibility(reordering ? View.VISIBLE : View.GONE);
        // Applies the binding at once, so the row is complete before it is drawn.
        binding.executePendingBindings();
    }

    public static final class QueueViewHolder extends RecyclerView.ViewHolder {
        final ItemQueueBinding binding;

        QueueViewHolder(ItemQueueBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
