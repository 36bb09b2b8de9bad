/*
 * Shows the download history in a RecyclerView fed by the activity-scoped view model's items,
 * fading in an empty-state view when the list becomes empty. Rows open on tap, open a bottom-sheet
 * menu from their action button, or ask for delete confirmation when swiped. The delete and
 * clear-history dialogs call the view model on confirm and re-attach the swipe helper on cancel so
 * a swiped row slides back. The view binding exists only between onCreateView and onDestroyView.
 * Open and share go ahead only for completed downloads.
 */
package com.gardato.dstorm.modules.history

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isGone
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.FragmentHistoryBinding
import app.diagnostics.Diagnostics
import app.download2.HistoryItem
import app.history.HistoryAdapter
import app.history.HistoryBottomSheetDialogFragment
import app.history.HistoryItemActions
import app.history.HistoryItemViewModel
import app.history.HistoryViewModel
import app.lifecycle.LoggingFragment
import app.itemtouch.ItemTouchAttacher
import app.itemtouch.ItemTouchBuilder
import app.itemtouch.ItemTouchCallback
import app.ui.LiveDataObserversKt.observeWithDefault
import androidext.ContextDrawableExtensionsKt.getColor
import androidext.ContextDrawableExtensionsKt.getTintedVectorDrawable
import androidext.FileIntentsKt.openFile
import androidext.AlertDialogExtensionsKt.setOkButton
import androidext.FileIntentsKt.shareFile
import androidext.DialogExtensionsKt.showConfirmDialog
import androidext.DialogExtensionsKt.showConfirmDialogWithRes
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.hwkrbbt.downloadall.R

class HistoryFragment : LoggingFragment(), HistoryItemActions, MenuProvider {

    /**
     * Scoped to the activity, so this fragment shares the same instance with the activity's other
     * fragments.
     */
    private val viewModel: HistoryViewModel by activityViewModels()
    private val adapter = HistoryAdapter()

    /**
     * Set in onCreateView and cleared in onDestroyView; getBinding throws while it is null.
     */
    private var binding: FragmentHistoryBinding? = null
    /**
     * Assigned in setupRecyclerView; resetSwipeState needs it to re-attach after a cancelled
     * dialog.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper
    /**
     * Starts true, so if the first list is empty the empty-state fade-in plays: isEmpty is true
     * and hadItemsBeforeUpdate is true.
     */
    private var hadItems = true

    private val swipeListener = object : ItemTouchCallback {
        override fun onMove(from: Int, to: Int) {
            // no-op
        }

        // A swipe only opens the confirmation dialog; the row stays swiped out until the dialog
        // confirms or cancels.
        override fun onSwiped(position: Int) {
            showDeleteConfirmation(adapter.getItem(position).item)
        }
    }

    private fun observeItems() {
        // Bound to viewLifecycleOwner, so updates stop when the view and its binding are gone.
        observeWithDefault(viewModel.items, viewLifecycleOwner, emptyList()) {
            updateItems(it)
        }
    }

    private fun updateItems(items: List<HistoryItemViewModel>) {
        adapter.setItems(items)
        val isEmpty = items.isEmpty()
        // Read before hadItems is overwritten so the change from non-empty to empty can be
        // detected.
        val hadItemsBeforeUpdate = hadItems
        hadItems = !isEmpty
        getBinding().emptyStateView.isGone = !isEmpty

        // Animates only on entering the empty state: [a, b] then [] animates, but [] then []
        // leaves the view as it is.
        if (isEmpty && hadItemsBeforeUpdate) {
            getBinding().emptyStateView.alpha = 0f
            getBinding().emptyStateView.translationY = 24f
            getBinding().emptyStateView.animate()
                .alpha(1f)
                .translationY(0f)
                .setDuration(220L)
                .setInterpolator(DecelerateInterpolator())
                .start()
        } else if (!isEmpty) {
            // Stops any fade-in still running and restores the resting alpha and offset, so the
            // hidden view is not left part-way through an animation.
            getBinding().emptyStateView.animate().cancel()
            getBinding().emptyStateView.alpha = 1f
            getBinding().emptyStateView.translationY = 0f
        }
    }

    private fun setupRecyclerView(recyclerView: RecyclerView, context: Context) {
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter
        recyclerView.itemAnimator = DefaultItemAnimator().apply {
            addDuration = 180L
            changeDuration = 180L
            moveDuration = 180L
            removeDuration = 120L
        }

        adapter.setOnItemClick {
            onOpenItem(it.item)
        }
        adapter.setOnActionClick {
            showItemMenu(it)
        }

        // Swipe-to-delete shows a white delete icon on the danger colour; the item is removed only
        // through swipeListener and the dialog.
        val itemTouchCallback = ItemTouchBuilder(swipeListener).apply {
            setSwipeEnabled(true)
            setSwipeIcon(getTintedVectorDrawable(context, R.drawable.ic_delete_24dp, android.R.color.white))
            setSwipeBackgroundColor(getColor(context, R.color.swipeActionDangerous))
        }
        // Kept in a field so resetSwipeState can attach the same helper again.
        itemTouchHelper = ItemTouchHelper(itemTouchCallback).also {
            it.attachToRecyclerView(recyclerView)
        }
    }

    private fun showOpenFailure() {
        setOkButton(MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.openFile_failed_title)
            .setMessage(R.string.openFile_failed_body), null)
            .show()
    }

    private fun showItemMenu(item: HistoryItemViewModel) {
        HistoryBottomSheetDialogFragment().apply {
            setSelectedItem(item)
            // Uses the child fragment manager, so the sheet is tied to this fragment.
            show(this@HistoryFragment.childFragmentManager, "contextMenu")
        }
    }

    private fun showClearHistoryConfirmation() {
        showConfirmDialogWithRes(
            this,
            R.string.history_confirmClearHistory_message,
            R.string.history_confirmClearHistory_title,
            R.string.history_confirmClearHistory_action,
            { viewModel.clearHistory() },
            { resetSwipeState() }
        )
    }

    private fun showDeleteConfirmation(item: HistoryItem) {
        val paragraph = getString(R.string.history_confirmDeleteItem_message)
        // The item's title is formatted into the dialog title string.
        val title = getString(
            R.string.history_confirmDeleteItem_title,
            item.title
        )
        showConfirmDialog(
            this,
            paragraph,
            title,
            R.string.history_confirmDeleteItem_action,
            { viewModel.delete(item) },
            { resetSwipeState() }
        )
    }

    private fun getBinding(): FragmentHistoryBinding {
        return binding ?: throw IllegalArgumentException("HistoryFragment binding used outside view lifecycle")
    }

    // Re-attaches the touch helper so a cancelled swipe returns the row to place.
    private fun resetSwipeState() {
        // Does nothing once the view is destroyed, because there is no RecyclerView to attach to.
        val recyclerView = binding?.recyclerView ?: return
        ItemTouchAttacher.attach(itemTouchHelper, recyclerView)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Not attached to the container here; the fragment framework adds the returned root.
        binding = FragmentHistoryBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view hierarchy is not held until the next onCreateView.
        binding = null
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_history, menu)
    }

    /**
     * Returns false for ids not handled here, so the selection is reported as unconsumed.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            R.id.action_clear_history -> {
                showClearHistoryConfirmation()
                return true
            }

            R.id.action_settings -> {
                findNavController().navigate(R.id.destination_settings)
                return true
            }
        }
        return false
    }

    /**
     * The menu provider is registered against the view lifecycle, so it is removed when the view
     * is destroyed. The list is set up before observing so the touch helper exists before any
     * swipe or dialog can need it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner)

        val recyclerView = getBinding().recyclerView
        val context = requireContext()
        setupRecyclerView(recyclerView, context)
        observeItems()
    }

    override fun onDeleteItem(item: HistoryItem) {
        // Logged when the dialog is requested, before the user confirms.
        Diagnostics.INSTANCE.logBreadcrumb("history", "Delete item: $item")
        showDeleteConfirmation(item)
    }

    override fun onShareItem(item: HistoryItem) {
        // Incomplete downloads get the same open-failure dialog as onOpenItem.
        if (item.status != HistoryItem.DownloadStatus.Completed) {
            showOpenFailure()
            return
        }

        Diagnostics.INSTANCE.logBreadcrumb("history", "Share item: $item")
        shareFile(requireActivity(), item.mediaStoreId)
    }

    override fun onOpenItem(item: HistoryItem) {
        if (item.status != HistoryItem.DownloadStatus.Completed) {
            showOpenFailure()
            return
        }

        Diagnostics.INSTANCE.logBreadcrumb("history", "Open item: $item")
        // The file is located by its MediaStore id; the title goes to openFile as well.
        openFile(requireActivity(), item.mediaStoreId, item.title)
    }
}
