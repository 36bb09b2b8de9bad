/*
 * Displays the download history as a list and sends open, retry and clear actions on its rows to
 * the host activity through HistoryFragmentListener. While the fragment is started, it is
 * registered on the event bus, and each HistoryStateChanged event reloads every item from the
 * repository. The items array is kept in step with the adapter, so list positions from clicks and
 * context menus index straight into it. The adapter depends on iconCache, so iconCache must be
 * assigned before onActivityCreated runs.
 */
package com.brirevel.download.history

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ListAdapter
import android.widget.ListView
import com.hwkrbbt.downloadall.R
import com.brirevel.download.di.DownloadComponent
import com.brirevel.download.log.DbLog
import com.brirevel.download.cache.IconCache
import com.brirevel.download.model.item.DownloadItem
import com.brirevel.download.model.item.ItemStatus
import com.brirevel.download.model.event.HistoryStateChanged
import com.brirevel.download.model.storage.HistoryItemRepository
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Shows the download history list.
 */
class HistoryFragment : Fragment(), AdapterView.OnItemClickListener {

    private val eventBus: EventBus = DownloadComponent.component.eventBus()
    private lateinit var listener: HistoryFragmentListener
    private lateinit var itemViewModelFactory: ItemViewModelFactory
    /**
     * Nothing here assigns this, so it must be set from outside before onActivityCreated,
     * otherwise building the adapter throws on the uninitialized lateinit.
     */
    lateinit var iconCache: IconCache

    private lateinit var historyAdapter: HistoryAdapter

    private lateinit var historyItemRepository: HistoryItemRepository

    private lateinit var listView: ListView

    /**
     * Holds the rows in adapter order, and loadHistory replaces it together with the adapter data;
     * until the first load it is empty, so indexing it by position would fail.
     */
    private var items: Array<DownloadItem> = emptyArray()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        try {
            // Only this cast is expected to fail, and the catch rethrows it with a message naming
            // the activity that lacks the interface.
            listener = activity as HistoryFragmentListener
            historyItemRepository = DownloadComponent.component.historyItemRepository()
            itemViewModelFactory = ItemViewModelFactory(resources)
        } catch (e: ClassCastException) {
            throw ClassCastException(activity.toString() + " must implement HistoryFragmentListener")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.history_fragment, container, false)

        listView = view.findViewById<View>(R.id.historyList) as ListView
        listView.emptyView = view.findViewById<View>(R.id.emptyHistoryText)
        return view
    }

    override fun onCreateContextMenu(menu: ContextMenu, view: View, menuInfo: ContextMenu.ContextMenuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo)
        if (view.id != R.id.historyList) {
            return
        }
        if (menuInfo !is AdapterView.AdapterContextMenuInfo) {
            return
        }
        // The menu depends on the row: a successful download offers history_context, while any
        // other status, for example a failed one, gets history_failed_context.
        val item = items[menuInfo.position]
        val menuId = when (item.status) {
            ItemStatus.SUCCESS -> R.menu.history_context
            else -> R.menu.history_failed_context
        }

        activity!!.menuInflater.inflate(menuId, menu)
        menu.setHeaderTitle(R.string.text_menu_actions)
    }

    override fun onContextItemSelected(menuItem: MenuItem): Boolean {
        // Only list rows register a context menu here, so the info is assumed to be an
        // AdapterContextMenuInfo.
        val adapterInfo = menuItem.menuInfo as AdapterView.AdapterContextMenuInfo

        return when {
            menuItem.itemId == R.id.openItem -> {
                // Opening reuses the click path, so a non-successful item opens nothing.
                onItemClick(listView, adapterInfo.targetView, adapterInfo.position, adapterInfo.id)
                true
            }
            menuItem.itemId == R.id.retryItem -> {
                // Retry and clear pass the adapter's row id rather than the position, so the
                // adapter's ids decide which item the activity acts on.
                listener.onRetry(adapterInfo.id)
                true
            }
            menuItem.itemId == R.id.clearItem -> {
                listener.onClear(adapterInfo.id)
                true
            }
            else -> super.onContextItemSelected(menuItem)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        historyAdapter = HistoryAdapter(activity!!, iconCache)
        listView.adapter = historyAdapter
        listView.setOnItemClickListener(this)
        registerForContextMenu(listView)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onHistoryStateChanged(@Suppress("UNUSED_PARAMETER") event: HistoryStateChanged) {
        loadHistory()
    }

    override fun onStart() {
        super.onStart()

        DbLog.log("HistoryFragment.onStart")
        // Registering here and unregistering in onStop limits reloads to when the fragment is
        // visible, and the reload just below catches any change made while stopped.
        eventBus.register(this)
        loadHistory()
    }

    private fun loadHistory() {
        // Runs on the main thread, so items and the adapter update together, and no click can see
        // one without the other.
        launch(UI) {
            val list = historyItemRepository.getAll()
            items = list.toTypedArray()
            historyAdapter.updateItems(createItemViewModels(list))
        }
    }

    private fun createItemViewModels(items: List<DownloadItem>): List<ItemViewModel> {
        return itemViewModelFactory.create(items)
    }

    override fun onStop() {
        super.onStop()

        DbLog.log("HistoryFragment.onStop")

        eventBus.unregister(this)
    }

    override fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
        // Only a SUCCESS item opens its file; a click on any other status does nothing.
        val item = items[position]
        if (item.status == ItemStatus.SUCCESS) {
            listener.openFile(item.filePath)
        }
    }

    fun setBannerView(view: View?) {
        // The container lives in this fragment's own layout, not in the banner view
        val contentLayout = this.view?.let { it.findViewById<View>(R.id.bannerContainer) as ViewGroup }

        // If the fragment has no view yet, nothing happens; passing null empties the container,
        // which removes the current banner.
        contentLayout?.apply {
            removeAllViews()
            if (view != null) {
                addView(view)
            }
        }
    }

    interface HistoryFragmentListener {
        fun openFile(filePath: File)
        fun onRetry(itemId: Long)
        fun onClear(itemId: Long)
    }

}
