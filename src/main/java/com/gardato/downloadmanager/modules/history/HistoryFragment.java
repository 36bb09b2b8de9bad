/*
 * Shows download history from an activity-scoped HistoryViewModel in a RecyclerView. onViewCreated
 * sets up the list and then starts observing. Item updates fill the adapter and toggle the
 * empty-state view, and the model's open-file requests are passed to FileOpener. A tap sends the
 * item to the model, a swipe asks to confirm removal, and the menu offers clearing history or
 * opening settings. Cancelling either confirmation reattaches the ItemTouchHelper to the list.
 * Views are looked up through a per-id cache that onDestroyView empties.
 */
package com.gardato.downloadmanager.modules.history;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.navigation.fragment.FragmentKt;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hwkrbbt.downloadall.R;

import h.t.i_2;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.kotlin.DisposableKt;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import shared.mobile.core.ui.ContextResources;
import shared.mobile.core.ui.Dialogs;
import shared.mobile.core.ui.base.BaseFragment;
import shared.mobile.core.ui.views.ViewExtensions;
import shared.mobile.core.ui.views.swipe.ItemTouchHelperExtensions;
import shared.mobile.core.ui.views.swipe.SwipeActionCallback;
import shared.mobile.core.ui.views.swipe.SwipeListener;
import shared.mobile.core.util.lifecycle.LiveDataExtensions;
import shared.mobile.platform.util.files.FileOpener;

public final class HistoryFragment extends BaseFragment {

    /**
     * Set in setupRecyclerView and kept so that attachItemTouchHelper can reattach this same
     * helper after a cancelled confirmation.
     */
    private ItemTouchHelper itemTouchHelper;
    /**
     * Created once with the fragment, so it outlives each view and is set on every new
     * RecyclerView.
     */
    private final HistoryAdapter historyAdapter = new HistoryAdapter();
    /**
     * Maps a view id to the view found for it. It is created on the first lookup and emptied in
     * onDestroyView.
     */
    private HashMap viewCache;
    private final Lazy viewModel;
    /**
     * Built in the constructor; it turns a swipe at a position into a removal confirmation for the
     * item there.
     */
    private final SwipeListener swipeCallback;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The cache is emptied after the view is destroyed, so lookups for the next view search
        // its new layout instead of returning views from the old one.
        clearViewCache();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        Context context = requireContext();
        setupRecyclerView(recyclerView, context);

        // Observing starts only after the adapter is attached, and getView is already set here, so
        // getCachedView in the observer can find the empty-state view.
        observeViewModel();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for the two handled ids; any other id goes to the superclass.
        switch(item.getItemId()) {
            case R.id.action_clear_history:
                confirmClearHistory();
                break;
            case R.id.action_settings:
                FragmentKt.findNavController(this).navigate(R.id.destination_settings);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_history, menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call onCreateOptionsMenu is not invoked, and the menu_history actions
        // handled in onOptionsItemSelected would never appear.
        setHasOptionsMenu(true);
    }

    private final void observeViewModel() {
        final class ItemsObserver extends Lambda implements Function1 {
            ItemsObserver() {
                super(1);
            }

            @Override
            public Object invoke(Object items) {
                this.onItemsChanged((List) items);
                return Unit.INSTANCE;
            }

            public final void onItemsChanged(List<HistoryItem> items) {
                historyAdapter.setItems(items);
                ConstraintLayout emptyStateView = (ConstraintLayout) HistoryFragment.this.getCachedView(R.id.emptyStateView);
                // The empty-state view is hidden while there are items. For example, 0 items gives
                // setHidden(view, false) and shows it, while 3 items hides it.
                ViewExtensions.setHidden(emptyStateView, !items.isEmpty());
            }
        }
        LiveDataExtensions.observe(getViewModel().getItems(), this, i_2.a(), new ItemsObserver());
        Disposable openFileDisposable = getViewModel().getOpenFileRequests().subscribe(new Consumer<File>() {
            @Override
            public final void accept(File it) {
                // requireActivity throws if the fragment is detached when a request arrives.
                FragmentActivity activity = HistoryFragment.this.requireActivity();
                FileOpener.openFile(activity, it);
            }
        });
        DisposableKt.addTo(openFileDisposable, getDisposables());
    }

    private final void setupRecyclerView(RecyclerView recyclerView, Context context) {
        // A fixed size tells RecyclerView that adapter changes do not change the RecyclerView's
        // own size, so it can skip relayout of itself.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(historyAdapter);
        // Vertical, which matches the vertical LinearLayoutManager above.
        recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        final class ItemClickHandler extends Lambda implements Function1 {
            ItemClickHandler() {
                super(1);
            }

            @Override
            public Object invoke(Object item) {
                this.onItemClick((HistoryItem) item);
                return Unit.INSTANCE;
            }

            public final void onItemClick(HistoryItem item) {
                getViewModel().openItem(item);
            }
        }
        // Taps are not handled here; each tapped item is passed to the view model's openItem.
        historyAdapter.setOnItemClickListener(new ItemClickHandler());
        SwipeActionCallback swipeActions = new SwipeActionCallback(swipeCallback);
        swipeActions.setSwipeEnabled(true);
        swipeActions.setIcon(ContextResources.getTintedDrawable(context, R.drawable.ic_delete_24dp, android.R.color.white));
        swipeActions.setBackgroundColor(ContextResources.getColorCompat(context, R.color.swipeActionDangerous));
        // The helper drives swipes through SwipeActionCallback, which reports them to
        // swipeCallback.
        ItemTouchHelper helper = new ItemTouchHelper(swipeActions);
        helper.attachToRecyclerView(recyclerView);
        // Stored so that a cancelled confirmation can reattach this same helper.
        itemTouchHelper = helper;
    }

    /**
     * Clearing runs only when the dialog's action is confirmed. Cancel takes the same reattach
     * path as the item-removal dialog.
     */
    private final void confirmClearHistory() {
        final class ClearAction extends Lambda implements Function0 {
            ClearAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                this.invokeAction();
                return Unit.INSTANCE;
            }

            public final void invokeAction() {
                getViewModel().clearHistory();
            }
        }
        final class CancelAction extends Lambda implements Function0 {
            CancelAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                this.invokeAction();
                return Unit.INSTANCE;
            }

            public final void invokeAction() {
                attachItemTouchHelper();
            }
        }
        // In this call the message resource comes before the title resource, and the action label
        // comes last.
        Dialogs.showConfirmation(this, R.string.history_confirmClearHistory_message,
                R.string.history_confirmClearHistory_title,
                R.string.history_confirmClearHistory_action, new ClearAction(), new CancelAction());
    }

    /**
     * Called from a swipe with the swiped item. Confirming removes it through the view model, and
     * cancelling reattaches the swipe helper to the list.
     */
    private final void confirmRemoveItem(HistoryItem item) {
        final class RemoveAction extends Lambda implements Function0 {
            RemoveAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                this.invokeAction();
                return Unit.INSTANCE;
            }

            public final void invokeAction() {
                getViewModel().removeItem(item);
            }
        }
        final class CancelAction extends Lambda implements Function0 {
            CancelAction() {
                super(0);
            }

            @Override
            public Object invoke() {
                this.invokeAction();
                return Unit.INSTANCE;
            }

            public final void invokeAction() {
                attachItemTouchHelper();
            }
        }
        Dialogs.showConfirmation(this, R.string.history_confirmRemoveItem_message,
                R.string.history_confirmRemoveItem_title,
                R.string.history_confirmRemoveItem_action, new RemoveAction(), new CancelAction());
    }

    private final void attachItemTouchHelper() {
        // Skipped when getView() is null, because getCachedView could not find the list then
        // either.
        if (getView() != null) {
            ItemTouchHelper helper = this.itemTouchHelper;
            RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.recyclerView);
            ItemTouchHelperExtensions.reattach(helper, recyclerView);
        }
    }

    // Looks views up in the fragment's root view and caches them by id
    public View getCachedView(int viewId) {
        // The map is null until the first lookup, so it is created lazily here.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(Integer.valueOf(viewId));
        // A null entry means the id has not been looked up yet. A lookup that found nothing is
        // also stored as null, so that id is searched again on each call.
        if (view == null) {
            View rootView = this.getView();
            // getView is null before onCreateView and after the view is destroyed; then null is
            // returned and nothing is cached.
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(viewId);
            // For example, the first call for R.id.recyclerView finds the view and stores it, and
            // the next call returns it from the map without searching.
            this.viewCache.put(Integer.valueOf(viewId), view);
        }

        return view;
    }

    @Override
    public void clearViewCache() {
        // The null check is needed because the map only exists after the first getCachedView call.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    private final HistoryViewModel getViewModel() {
        // The first call runs ViewModelInitializer. Later calls return the same HistoryViewModel.
        return (HistoryViewModel) this.viewModel.getValue();
    }

    public HistoryFragment() {
        final class ViewModelInitializer extends Lambda<HistoryViewModel> implements Function0<HistoryViewModel> {
            ViewModelInitializer() {
                super(0);
            }

            @Override
            public final HistoryViewModel invoke() {
                // Scoped to the activity returned by requireActivity(), not to this fragment, so it
                // outlives this fragment's view.
                return ViewModelProviders.of(HistoryFragment.this.requireActivity()).get(HistoryViewModel.class);
            }
        }
        // The view model is fetched on the first getViewModel call, not here, because
        // requireActivity throws before the fragment is attached.
        this.viewModel = LazyKt.lazy(new ViewModelInitializer());
        swipeCallback = new SwipeListener() {
            @Override
            public void onSwiped(int position) {
                // position is the one reported by the swipe. The item is read before the dialog
                // opens, so removal acts on that item.
                HistoryItem item = historyAdapter.getItem(position);
                confirmRemoveItem(item);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
            }
        };
    }
}
