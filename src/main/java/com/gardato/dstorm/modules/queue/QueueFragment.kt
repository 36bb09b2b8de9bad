/*
 * Shows the download queue as a list backed by an activity-scoped QueueViewModel, and hands that
 * view model this fragment's permission helper, dialog display and snackbar feedback while the
 * view exists or the fragment is resumed. Observers push item lists, reorder mode and paused state
 * from the view model into the adapter, the empty-state view and the toggle button. Dragging a row
 * moves the item in the view model, while swiping a row only opens a confirm dialog before
 * removal. When the queue is complete, each resume shows a snackbar that is force-dismissed after
 * SNACKBAR_DURATION_MS.
 */
package com.gardato.dstorm.modules.queue

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.activity.OnBackPressedCallback
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.additem.AddItemDialogFragment
import app.binding.FragmentQueueBinding
import app.config.AppConfig
import app.diagnostics.Diagnostics
import app.itemtouch.ItemTouchBuilder
import app.itemtouch.ItemTouchCallback
import app.itemtouch.ItemTouchAttacher
import app.lifecycle.LoggingFragment
import app.permission.PermissionHelper
import app.permission.PermissionResultHandler
import app.queue.QueueAdapter
import app.queue.QueueItemViewModel
import app.queue.QueueViewModel
import app.stats.DownloadStats
import app.ui.DialogMessageDisplay
import app.ui.SnackbarFeedback
import app.ui.LiveDataObserversKt.observeNonNull
import app.ui.LiveDataObserversKt.observeWithDefault
import androidext.ContextDrawableExtensionsKt.getColor
import androidext.ContextDrawableExtensionsKt.getTintedVectorDrawable
import androidext.UrlLauncher
import androidext.DialogExtensionsKt.showConfirmDialogWithRes
import app.widget.QueueItemAnimator
import app.widget.FloatingActionButtonExtensionsKt.showOrHide
import com.google.android.material.snackbar.Snackbar
import com.hwkrbbt.downloadall.R
import io.reactivex.rxjava3.kotlin.addTo

/**
 * Delay before dismissSnackbarRunnable runs; the snackbar itself is indefinite, so this delay is
 * what hides it.
 */
private const val SNACKBAR_DURATION_MS = 5000L

class QueueFragment : LoggingFragment(),
    MenuProvider {
    /**
     * Set in onCreateView and nulled in onDestroyView, so it is null whenever no view exists.
     */
    private var binding: FragmentQueueBinding? = null

    /**
     * Created once per fragment, so it outlives each view and is attached to every new
     * RecyclerView in setupRecyclerView.
     */
    private val adapter = QueueAdapter()
    /**
     * Lazy, so the same instance is reused; onDestroyView compares it by equality against the view
     * model's helper.
     */
    private val permissionHelper by lazy {
        PermissionHelper(this)
    }
    /**
     * Lazy because it needs the activity; onResume is the first place that reads it.
     */
    private val messageDisplay by lazy {
        DialogMessageDisplay(requireActivity())
    }
    /**
     * Assigned in onViewCreated, which runs before onResume and onPause read it.
     */
    private lateinit var snackbarFeedback: SnackbarFeedback
    private val viewModel: QueueViewModel by activityViewModels()

    /**
     * Built in setupRecyclerView for each view; the drag listener and attachItemTouchHelper both
     * use the latest one.
     */
    private lateinit var itemTouchHelper: ItemTouchHelper

    /**
     * The completion snackbar that is currently shown, or null when none is shown.
     */
    private var pendingSnackbar: Snackbar? = null
    /**
     * Tells whether the last item list was non-empty. It starts true, so a first empty list still
     * plays the empty-state animation.
     */
    private var hasItems = true

    /**
     * Created disabled. registerBackCallback enables it only while reordering is true, and back
     * presses then go to the view model instead of the default handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            viewModel.onBackPressed()
        }
    }

    private val itemCallback = object : ItemTouchCallback {
        override fun onMove(from: Int, to: Int) {
            viewModel.moveItem(from, to)
        }

        override fun onSwiped(position: Int) {
            // The position is turned into the adapter's item, and nothing is removed until the
            // dialog confirms it.
            confirmRemove(adapter.itemAt(position))
        }
    }

    /**
     * A single instance, so that removeCallbacks matches the exact runnable that postDelayed
     * queued.
     */
    private val dismissSnackbarRunnable = Runnable(::dismissSnackbar)

    /**
     * Valid only between onCreateView and onDestroyView, which nulls binding; any other access throws.
     */
    private val binder
        get() = binding ?: throw IllegalArgumentException("QueueFragment binding used outside view lifecycle")

    // - Framework lifecycle -----------------------------------------------------------------------

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = FragmentQueueBinding.inflate(inflater, container, false)
            .also { binding = it }
            .root

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

        // Clears the helper only if it is still this fragment's, so a helper set by a newer
        // fragment is not wiped.
        if (viewModel.permissionHelper == permissionHelper) {
            viewModel.permissionHelper = null
        }
    }

    override fun onPause() {
        super.onPause()
        // Same ownership check for the helpers set in onResume.
        if (viewModel.messageDisplay == messageDisplay) {
            viewModel.messageDisplay = null
        }
        if (viewModel.feedback == snackbarFeedback) {
            viewModel.feedback = null
        }
        // Only for a completed queue, this cancels the scheduled dismissal and hides the snackbar
        // at once; the next onResume shows a fresh one.
        if (isQueueCompleted()) {
            binder.root.removeCallbacks(dismissSnackbarRunnable)
            pendingSnackbar?.dismiss()
            pendingSnackbar = null
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        Diagnostics.INSTANCE.logBreadcrumb("queue.permission", "Request permission result")
        // Permission outcomes are handled by request code in PermissionResultHandler.
        PermissionResultHandler(this).handleResult(requestCode, grantResults)
    }

    override fun onResume() {
        super.onResume()
        // Set again on each resume, because onPause may have cleared them.
        viewModel.messageDisplay = messageDisplay
        viewModel.feedback = snackbarFeedback
        // Shown again on every onResume while the queue stays complete.
        if (isQueueCompleted()) {
            showCompletedSnackbar()
        }
    }

    // - Menu creation & selection -----------------------------------------------------------------

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.menu_queue, menu)
    }

    /**
     * Every handled branch yields Unit, which .let turns into true; unknown ids return false from
     * the function directly.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = when (menuItem.itemId) {
        R.id.action_add_item_chrome -> showChromeInduction()
        R.id.action_add_item_url -> showAddItemDialog()
        R.id.action_reorder_items -> viewModel.reorderItems()
        R.id.action_settings -> findNavController().navigate(R.id.destination_settings)
        else -> return false
    }.let { true }

    // - Lifecycle functions -----------------------------------------------------------------------

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // snackbarFeedback must be set here, before onResume reads it, and itemTouchHelper is
        // created inside setupRecyclerView before any drag can start.
        super.onViewCreated(view, savedInstanceState)

        // Setup components
        (requireActivity() as MenuHost).addMenuProvider(this, viewLifecycleOwner)
        // Cleared in onDestroyView only if it is still this instance.
        viewModel.permissionHelper = permissionHelper
        snackbarFeedback = SnackbarFeedback(view)
        binder.recyclerView.setupRecyclerView(requireContext())
        observeViewModel()
        registerBackCallback()
        binder.toggleDownloadButton.setOnClickListener { viewModel.toggleDownloads() }
    }

    // - Private functions -------------------------------------------------------------------------

    private fun dismissSnackbar() = pendingSnackbar
            .takeIf { isAdded && isQueueCompleted() }
            ?.run {
                pendingSnackbar?.dismiss()
                pendingSnackbar = null
            }

    private fun isQueueCompleted() = viewModel.isCompleted()

    private fun attachItemTouchHelper() {
        // Uses the nullable binding, so a dialog callback that arrives after the view is destroyed
        // does nothing.
        binding?.let { ItemTouchAttacher.attach(itemTouchHelper, it.recyclerView) }
    }

    /**
     * Tied to viewLifecycleOwner, so the callback is removed with the view; its enabled state
     * follows reordering, which defaults to false.
     */
    private fun registerBackCallback() = requireActivity().onBackPressedDispatcher
            .addCallback(viewLifecycleOwner, backPressedCallback)
            .also {
                observeWithDefault(viewModel.reordering, viewLifecycleOwner, false) {
                    backPressedCallback.isEnabled = it
                }
            }

    /**
     * Observers are registered with viewLifecycleOwner, so each new view gets fresh ones.
     */
    private fun observeViewModel() = viewModel.run {
        // Update item list
        observeWithDefault(items, viewLifecycleOwner, emptyList()) {
            adapter.submitItems(it)

            val atLeastOneItem = it.isNotEmpty()
            val isEmpty = !atLeastOneItem

            binder.emptyStateView.isVisible = isEmpty
            showOrHide(binder.toggleDownloadButton, !isEmpty)

            // Example: [a] then [] fades the empty view from alpha 0 and a 24 px offset over 220
            // ms. A further [] keeps hasItems false, so the animation does not replay. Then [a]
            // cancels any running animation and resets alpha and offset.
            if (isEmpty && hasItems) {
                // Animate from having items to not having items
                binder.emptyStateView.apply {
                    alpha = 0f
                    translationY = 24f
                    animate()
                        .alpha(1f)
                        .translationY(0f)
                        .setDuration(220L)
                        .setInterpolator(DecelerateInterpolator())
                        .start()
                }
            } else if (atLeastOneItem) {
                // No animation needed at this point because empty state is gone
                binder.emptyStateView.apply {
                    animate().cancel()
                    alpha = 1f
                    translationY = 0f
                }
            }

            // Stored after the animation choice, so the next emission compares against this list.
            hasItems = atLeastOneItem
        }
        // Update "reordering" state on entire adapter
        observeNonNull(reordering, viewLifecycleOwner, adapter::setReordering)
        // Forward item updates to the adapter
        itemUpdates.subscribe(adapter::onItemUpdated)
                .addTo(disposables)
        // Adjust toggle button icon to the current state
        observeWithDefault(paused, viewLifecycleOwner, false) {
            binder.toggleDownloadButton.setImageResource(
                if (it) R.drawable.ic_start_24dp
                else R.drawable.ic_stop_24dp
            )
        }

        // If the queue is already complete when the view is built, this calls the view model's
        // back handling right away.
        if (isQueueCompleted()) {
            viewModel.onBackPressed()
        }
    }

    private fun RecyclerView.setupRecyclerView(context: Context) {
        setHasFixedSize(true)
        layoutManager = LinearLayoutManager(context)
        // The qualified name is needed because a bare adapter here would mean the RecyclerView's
        // own property.
        this@setupRecyclerView.adapter = this@QueueFragment.adapter
        itemAnimator = QueueItemAnimator()

        // Setup swipe to remove functionality
        val touchCallback = ItemTouchBuilder(itemCallback).apply {
            setDragEnabled(true)
            setSwipeEnabled(true)
            setSwipeIcon(getTintedVectorDrawable(context, R.drawable.ic_delete_24dp, android.R.color.white))
            setSwipeBackgroundColor(getColor(context, R.color.swipeActionDangerous))
        }
        // A new helper is made and attached for each new RecyclerView.
        itemTouchHelper = ItemTouchHelper(touchCallback).apply { attachToRecyclerView(this@setupRecyclerView) }

        // Start reorder when drag handle is touched
        this@QueueFragment.adapter.setOnStartDragListener { itemTouchHelper.startDrag(it) }
    }

    /**
     * Returns the result of the breadcrumb call; when the fragment has no activity, no dialog is
     * shown.
     */
    private fun showAddItemDialog() = Diagnostics.INSTANCE.logBreadcrumb("queue", "Show Add Item dialog").also {
        activity?.supportFragmentManager
                ?.also {
                    AddItemDialogFragment().show(it, "AddItem")
                }
    }

    private fun showChromeInduction() {
        Diagnostics.INSTANCE.logBreadcrumb("queue", "Show Chrome Induction")
        UrlLauncher.openInBrowser(requireActivity(), AppConfig.chromeInductionTarget())
    }

    private fun showCompletedSnackbar() {
        // This guard also covers direct calls, so a snackbar only appears while the queue is
        // complete.
        if (!isQueueCompleted()) {
            return
        }
        val message = getString(
            R.string.notification_completed_text,
            DownloadStats.completedSummary()
        )
        // Just replace any existing Snackbar that may be showing
        pendingSnackbar?.dismiss()
        // LENGTH_INDEFINITE leaves the snackbar up until the posted runnable or onPause dismisses
        // it.
        Snackbar.make(binder.root, message, Snackbar.LENGTH_INDEFINITE).apply {
            setBackgroundTint(getColor(requireContext(), R.color.secondary))
            show()

            // Capture it so we can cancel early if needed
            pendingSnackbar = this
        }
        // Force dismiss after 5s
        binder.root.run {
            // Removing the callback first means repeated resumes keep one pending dismissal, and
            // its 5000 ms countdown restarts.
            removeCallbacks(dismissSnackbarRunnable)
            postDelayed(dismissSnackbarRunnable, SNACKBAR_DURATION_MS)
        }
    }

    private fun confirmRemove(item: QueueItemViewModel) {
        Diagnostics.INSTANCE.logBreadcrumb("queue", "Show Add Item dialog")
        // A confirm removes the item through the view model, and attachItemTouchHelper is the
        // dialog helper's second callback.
        showConfirmDialogWithRes(this,
            R.string.queue_confirmRemoveItem_message,
            R.string.queue_confirmRemoveItem_title,
            R.string.queue_confirmRemoveItem_action,
            { viewModel.removeItem(item) },
            ::attachItemTouchHelper
        )
    }

    companion object
}
