/*
 * Shows the download queue in a drag-sortable list: the user can reorder items by dragging, cancel
 * one from a context menu, or press a resume button in a bottom bar. The host activity must
 * implement QueueFragmentListener, which receives the cancel and resume actions. Views are bound
 * in onCreateView and the adapter is built in onActivityCreated. Between onStart and onStop the
 * fragment listens on the event bus, and each QueueStateChanged reloads the items from the
 * repository. A drop reorders the adapter at once and writes the moved item's new position value
 * to the repository a moment later.
 */
package com.brirevel.download.queue

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.support.v4.app.Fragment
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import com.hwkrbbt.downloadall.R
import com.brirevel.download.DownloadService
import com.brirevel.download.injection.DownloadComponent
import com.brirevel.download.logging.DbLog
import com.brirevel.download.util.IconCache
import com.brirevel.download.util.QueueItemIndexHelper
import com.brirevel.download.model.entity.DownloadItem
import com.brirevel.download.model.event.QueueStateChanged
import com.brirevel.download.model.storage.ItemRepository
import com.brirevel.download.view.DxSortableListView
import kotlinx.coroutines.experimental.android.UI
import kotlinx.coroutines.experimental.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QueueFragment : Fragment(), View.OnClickListener, DxSortableListView.DropListener {

    private lateinit var listener: QueueFragmentListener
    private lateinit var listView: DxSortableListView
    private lateinit var bottomBar: View
    private lateinit var bottomBarSeparator: View
    private lateinit var resumeButton: Button

    private lateinit var itemRepository: ItemRepository
    private lateinit var itemViewModelFactory: ItemViewModelFactory
    private lateinit var queueAdapter: QueueAdapter
    lateinit var iconCache: IconCache
    /**
     * Ids used to pick a highlighted item, indexed by QueueItemIndexHelper; null means nothing is
     * highlighted.
     */
    private var itemIds: LongArray? = null

    private val eventBus = DownloadComponent.eventBus()

    /**
     * Only stores the ids; they take effect on the next loadQueueItems.
     */
    fun setItemIds(ids: LongArray?) {
        itemIds = ids
    }

    fun setBannerView(view: View?) {
        // Does nothing before the view exists; otherwise any earlier banner is replaced, and a
        // null view just clears the container.
        val root = this.view ?: return
        val container = root.findViewById<View>(R.id.bannerContainer) as ViewGroup
        container.removeAllViews()
        if (view != null) {
            container.addView(view)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // iconCache is public lateinit and must be assigned before this point, or reading it
        // throws UninitializedPropertyAccessException.
        queueAdapter = QueueAdapter(this.activity!!, this.iconCache)
        listView.adapter = queueAdapter
        listView.setDropListener(this)
        registerForContextMenu(listView)
        resumeButton.setOnClickListener(this)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Rethrows with a message naming the activity when it does not implement the listener.
        listener = try {
            activity as QueueFragmentListener
        } catch (e: ClassCastException) {
            throw ClassCastException(activity!!.toString() + " must implement QueueFragmentListener")
        }

        itemRepository = DownloadComponent.itemRepository()
        itemViewModelFactory = ItemViewModelFactory(resources)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.resumeButton -> {
                listener.onResumeClicked()
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        var success = true
        // The cast holds for menus registered on the list view; info.id is the adapter's row id,
        // passed as-is to cancelItem.
        val info = item.menuInfo as AdapterView.AdapterContextMenuInfo
        when (item.itemId) {
            R.id.cancelItem -> {
                listener.cancelItem(info.id)
            }
            else -> {
                success = super.onContextItemSelected(item)
            }
        }

        return success
    }

    override fun onCreateContextMenu(menu: ContextMenu, v: View, menuInfo: ContextMenu.ContextMenuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo)
        when (v.id) {
            R.id.queueList -> {
                val inflater = activity!!.menuInflater
                inflater.inflate(R.menu.queue_context, menu)
                menu.setHeaderTitle(R.string.text_menu_actions)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val root = inflater.inflate(R.layout.queue_fragment, container, false)

        listView = root.findViewById(R.id.queueList)
        listView.setEmptyView(root.findViewById(R.id.emptyQueueText))

        bottomBar = root.findViewById(R.id.bottomBar)
        bottomBarSeparator = root.findViewById(R.id.bottomBarSeparator)
        resumeButton = root.findViewById(R.id.resumeButton)

        return root
    }

    override fun onDrop(fromPosition: Int, toPosition: Int) {
        if (fromPosition == toPosition) {
            return
        }

        // The new position is the midpoint between the values around the drop slot. With positions
        // 10, 20, 30, 40, moving index 0 to 2 gives (30+40)/2 = 35, and moving index 3 to 1 gives
        // (20+10)/2 = 15.
        val fromItem = this.queueAdapter.getItem(fromPosition)!!
        val toItem = this.queueAdapter.getItem(toPosition)!!
        val fromDownload = fromItem.downloadItem
        val toDownload = toItem.downloadItem
        // Moving down, the item lands after the target, so the target is paired with the item
        // below it. Moving up, it lands before the target, so the target is paired with the item
        // above it.
        if (fromPosition < toPosition) {
            fromDownload.position = if (toPosition < (this.queueAdapter.count - 1)) {
                val nextItem = this.queueAdapter.getItem(toPosition + 1)
                val nextDownload = nextItem!!.downloadItem
                (toDownload.position + nextDownload.position) / 2
            } else {
                // Dropped on the last row: one past the last value.
                toDownload.position + 1
            }
        } else {
            fromDownload.position = if (toPosition > 0) {
                val previousItem = this.queueAdapter.getItem(toPosition - 1)!!
                val previousDownload = previousItem.downloadItem
                (toDownload.position + previousDownload.position) / 2
            } else { // insert at 0
                toDownload.position - 1
            }
        }

        // Reordering the adapter directly makes the list show the drop without waiting for a
        // reload.
        this.queueAdapter.remove(fromItem)
        this.queueAdapter.insert(fromItem, toPosition)
        // Id and position are copied into locals so the posted write uses the values from drop
        // time.
        val id = fromDownload.id
        val position = fromDownload.position
        // A no-argument Handler posts to the calling thread's Looper, so the repository write runs
        // after this drop callback returns.
        Handler().post {
            itemRepository.updatePosition(id, position)
        }
    }

    /**
     * Delivered on the main thread, and only while registered between onStart and onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQueueStateChanged(event: QueueStateChanged) {
        loadQueueItems()
    }

    override fun onStart() {
        super.onStart()
        DbLog.log("QueueFragment.onStart")
        eventBus.register(this)
        // Reloading on start picks up any changes that happened while the fragment was stopped and
        // unsubscribed.
        loadQueueItems()
    }

    override fun onStop() {
        super.onStop()
        DbLog.log("QueueFragment.onStop")
        eventBus.unregister(this)
    }

    private fun createQueueItems(downloads: List<DownloadItem>): List<QueueItem> {
        val index = QueueItemIndexHelper.indexOf(context)
        // get throws if the helper's index is outside itemIds.
        val highlightId: Double? = itemIds?.get(index)?.toDouble()
        return itemViewModelFactory.createItems(downloads, highlightId)
    }

    private fun loadQueueItems() {
        // Runs on the UI dispatcher, so the adapter and bottom bar are updated on the main thread.
        launch(UI) {
            val downloads = itemRepository.getItems()
            queueAdapter.setItems(createQueueItems(downloads))
            updateBottomBarVisibility()
        }
    }

    fun updateBottomBarVisibility() {
        // Public, so it can be called before onActivityCreated; in that case it returns without
        // touching any views.
        if (!::queueAdapter.isInitialized) {
            return
        }
        // The resume bar is shown only when the queue has items and DownloadService is not
        // running.
        val visible = !queueAdapter.isEmpty && !DownloadService.isRunning
        bottomBar.visibility = if (visible) View.VISIBLE else View.GONE
        bottomBarSeparator.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Contract the host activity must fulfil.
     */
    interface QueueFragmentListener {
        fun cancelItem(id: Long)
        fun onResumeClicked()
    }
}
