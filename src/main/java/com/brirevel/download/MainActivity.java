/*
 * Hosts the download, queue and history tabs and passes fragment callbacks on to the download
 * service, the database and the tab widget. On creation it wires one IconLoader, one ad view and
 * one speeds array into the fragments, picks the starting tab from the launching intent, repairs
 * stale active rows when the service is idle, and starts a loader over the last day of history.
 * Each time that loader delivers, updateSpeeds writes per-connection speeds into the same array
 * the download and queue fragments hold. A local broadcast receiver is registered only while
 * resumed, and the ad view is moved to whichever fragment's tab is shown.
 */
package com.brirevel.download;

import android.app.ActionBar;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Menu;
import android.view.MenuItem;

import com.hwkrbbt.downloadall.R;
import com.brirevel.download.ads.AdProviders;
import com.brirevel.download.ads.ui.AdView;
import com.brirevel.download.common.FileOpener;
import com.brirevel.download.common.Logger;
import com.brirevel.download.util.ConsentStore;
import com.brirevel.download.util.DisplayFormat;
import com.brirevel.download.util.DownloadIntents;
import com.brirevel.download.util.IconLoader;
import com.brirevel.download.util.LayoutUtil;
import com.brirevel.download.util.NetworkUtils;
import com.brirevel.download.util.StatsNotifier;
import com.brirevel.download.util.TimeEstimator;
import com.brirevel.download.data.DownloadDao;
import com.brirevel.download.data.DownloadItem;
import com.brirevel.download.data.DownloadStatus;
import com.brirevel.download.data.DownloadTotals;
import com.brirevel.download.data.HistoryQuery;
import com.brirevel.download.view.DxTabHost;
import com.brirevel.download.view.TabChangeListener;

import java.io.File;

public class MainActivity extends FragmentActivity implements LoaderManager.LoaderCallbacks, DownloadFragmentListener,
        HistoryFragmentListener, QueueFragmentListener, TabChangeListener {

    DxTabHost tabHost;
    DownloadFragment downloadFragment;
    private QueueFragment queueFragment;
    private HistoryFragment historyFragment;
    private IconLoader iconLoader;
    private RefreshReceiver refreshReceiver;
    private AdView adView;
    private boolean useActionBarTabs;

    /**
     * Indexed by connection type 0 to 5, in the order the updateSpeeds log labels them: none,
     * unknown, WiFi, 2G, 3G, 4G. Entries 0 and 1 keep -1 because updateSpeeds only rewrites 2 to
     * 5. This same array object is handed to both fragments, so values written later reach them
     * without another setter call.
     */
    private long[] speeds = new long[]{-1, -1, 64 * 10240, 2048, 128 * 1024, 64 * 10240};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on a fresh start, not when the activity is recreated with saved state, so a
        // configuration change does not send this intent again.
        if (savedInstanceState == null) {
            startService(DownloadIntents.processPendingIntent(this, 10000));
        }

        useActionBarTabs = LayoutUtil.shouldUseActionBarTabs();

        // Loader 0 feeds updateSpeeds through onLoadFinished; onCreateLoader limits it to the last
        // day.
        getSupportLoaderManager().initLoader(0, null, this);

        setContentView(R.layout.main);
        tabHost = (DxTabHost) findViewById(R.id.tabs);
        tabHost.setLabels(getResources().getStringArray(R.array.tabs));
        tabHost.setOnTabChangedListener(this);

        iconLoader = new IconLoader(this);

        downloadFragment = (DownloadFragment) getSupportFragmentManager().findFragmentById(R.id.downloadFragment);
        downloadFragment.setIconLoader(iconLoader);
        downloadFragment.setSpeedsByNetwork(speeds);

        queueFragment = (QueueFragment) getSupportFragmentManager().findFragmentById(R.id.queueFragment);
        queueFragment.setIconLoader(iconLoader);
        queueFragment.setSpeeds(speeds);

        historyFragment = (HistoryFragment) getSupportFragmentManager().findFragmentById(R.id.historyFragment);
        historyFragment.setIconLoader(iconLoader);

        adView = new AdView(this);
        adView.setProviders(AdProviders.defaultProviders());
        adView.start();

        // In this mode the DxTabHost strip is hidden and three bar tabs are added in the order of
        // the TAB_ constants, so bar positions 0, 1 and 2 match selectTab and onTabChanged.
        if (useActionBarTabs) {
            tabHost.setShowTabs(false);

            ActionBar bar = getActionBar();
            bar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME | ActionBar.DISPLAY_SHOW_TITLE);
            bar.setTitle(R.string.title_main);
            bar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);

            ActionBar.Tab currentTab = bar.newTab();
            currentTab.setText(R.string.tab_download);
            currentTab.setTabListener(new TabListener(this, 0));
            bar.addTab(currentTab);

            ActionBar.Tab queueTab = bar.newTab();
            queueTab.setText(R.string.tab_queue);
            queueTab.setTabListener(new TabListener(this, 1));
            bar.addTab(queueTab);

            ActionBar.Tab historyTab = bar.newTab();
            historyTab.setText(R.string.tab_history);
            historyTab.setTabListener(new TabListener(this, 2));
            bar.addTab(historyTab);
        }
        Intent intent = getIntent();
        boolean started =  intent.getBooleanExtra("DownloadStarted", false);
        boolean completed =  intent.getBooleanExtra("DownloadCompleted", false);
        boolean failed =  intent.getBooleanExtra("DownloadFailed", false);
        // Completion or failure wins over a start, so an intent carrying both DownloadStarted and
        // DownloadFailed opens history. With no flag set, the download tab is still chosen while
        // the service is running, otherwise the queue.
        if (completed || failed)
            selectTab(MainActivity.TAB_HISTORY);
        else if (started || DownloadService.running)
            selectTab(MainActivity.TAB_DOWNLOAD);
        else {
            selectTab(MainActivity.TAB_QUEUE);
        }
        TimeEstimator.init(this);
        // fix broken downloads
        if (!DownloadService.running && DownloadDao.countInvalidActive(getContentResolver()) > 0L) {
            // The description is logged before repairActiveItems runs below, so it lists the rows
            // as they were before repair.
            Logger.info("DB: fixed invalid active items " + DownloadDao.describeInvalidActive(getContentResolver()));
        }
        // Skipped while the service is running, since an active row may then be the download in
        // progress.
        if (!DownloadService.running)
            DownloadDao.repairActiveItems(getContentResolver());
        // Stored totals are passed to StatsNotifier after ConsentStore has been initialised.
        DownloadTotals totals = DownloadDao.loadTotals(getContentResolver());
        ConsentStore.init(this);
        StatsNotifier.update(this, totals.bytes,  totals.time);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        boolean started =  intent.getBooleanExtra("DownloadStarted", false);
        boolean completed =  intent.getBooleanExtra("DownloadCompleted", false);
        boolean failed =  intent.getBooleanExtra("DownloadFailed", false);
        if (completed || failed)
            selectTab(MainActivity.TAB_HISTORY);
        else if (started || DownloadService.running)
            selectTab(MainActivity.TAB_DOWNLOAD);
        else {
            selectTab(MainActivity.TAB_QUEUE);
        }
        // Stored so later getIntent calls return this intent rather than the one that created the
        // activity.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Only the activity's reference is cleared; the fragments keep the references they were
        // given in onCreate.
        iconLoader.destroy();
        iconLoader = null;

        adView.destroy();

        super.onDestroy();
    }

    /**
     * In action bar mode the bar's navigation item is set instead of the DxTabHost.
     */
    private void selectTab(int index) {
        if (useActionBarTabs) {
            getActionBar().setSelectedNavigationItem(index);
        } else {
            tabHost.setCurrentTab(index);
        }
    }

    /**
     * Tab positions shared by selectTab, onTabChanged, refreshCurrentTab, onPrepareOptionsMenu and
     * the action bar tab order.
     */
    private static final int TAB_DOWNLOAD = 0;
    private static final int TAB_QUEUE = 1;
    private static final int TAB_HISTORY = 2;

    @Override
    protected void onResume() {
        Logger.debug("MainActivity.onResume");
        super.onResume();

        // Broadcasts sent while paused are missed because the receiver is unregistered in onPause,
        // so the visible tab is refreshed here to catch up.
        refreshCurrentTab();
        adView.resume();

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // The receiver is created once and reused; each resume registers it and each pause
        // unregisters it, keeping the two calls paired.
        if (refreshReceiver == null) refreshReceiver = new RefreshReceiver(this);
        lbm.registerReceiver(refreshReceiver, new IntentFilter("com.brirevel.download.ActionRefresh"));
    }

    @Override
    protected void onPause() {
        super.onPause();

        adView.pause();

        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        if (refreshReceiver != null) lbm.unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onTabChanged(int index, int previousTab) {
        // The single ad view is first removed from the two hidden fragments and only then added to
        // the shown one, because an Android view can have only one parent at a time. An index
        // outside 0 to 2 leaves the ad where it is.
        switch (index) {
            case TAB_DOWNLOAD:
                queueFragment.showAd(null);
                historyFragment.showAd(null);
                downloadFragment.showAd(adView);
                break;
            case TAB_QUEUE:
                downloadFragment.showAd(null);
                historyFragment.showAd(null);
                queueFragment.showAd(adView);
                break;
            case TAB_HISTORY:
                downloadFragment.showAd(null);
                queueFragment.showAd(null);
                historyFragment.showAd(adView);
                break;
        }
        // Reselecting the current tab only places the ad; the menu is rebuilt and the tab
        // refreshed only on a real change.
        if (index != previousTab) {
            if (LayoutUtil.shouldUseActionBarTabs()) invalidateOptionsMenu();
            refreshCurrentTab();
        }

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Rebuilt on every prepare: history gets its own options, the download and queue tabs
        // share main_options.
        menu.clear();
        if (tabHost.getCurrentTab() == TAB_HISTORY) {
            getMenuInflater().inflate(R.menu.history_options, menu);
        }
        else {
            getMenuInflater().inflate(R.menu.main_options, menu);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;
        switch (item.getItemId()) {
            case R.id.settingsItem:
                startActivity(DownloadIntents.settingsIntent(this));
                break;
            case R.id.addLinkItem:
                startActivity(DownloadIntents.addLinkIntent(this));
                break;
            case R.id.clearHistoryItem:
                clearHistory();
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    public void refreshCurrentTab() {
        // The download tab re-reads its current download and redraws, the queue tab only
        // re-evaluates its bottom bar because its list is filled by its own loader, and history
        // reloads.
        switch (tabHost.getCurrentTab()) {
            case TAB_DOWNLOAD:
                downloadFragment.loadCurrentDownload();
                downloadFragment.updateViews();
                break;
            case TAB_QUEUE:
                queueFragment.updateBottomBar();
                break;
            case TAB_HISTORY:
                historyFragment.reload();
                break;
        }
    }

    @Override
    public void startDownload(long rowId) {
        startService(DownloadIntents.downloadIntent(this, rowId));
        selectTab(TAB_DOWNLOAD);
    }

    @Override
    public void resumeQueue() {
        startService(DownloadIntents.resumeIntent(this));
        selectTab(TAB_DOWNLOAD);
    }

    @Override
    public void refreshDownloads() {
        // Sent through LocalBroadcastManager, so only receivers registered with it inside this
        // process can get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(
                DownloadIntents.refreshIntent(101));
    }

    @Override
    public void onCancelDownload(long rowId) {
        Logger.debug("onCancelDownload: rowId = %d", rowId);
        // A row the running service is downloading right now is left alone here; any other row, or
        // any row while the service is stopped, is marked CANCELLED directly in the database.
        if (!DownloadService.running || DownloadService.currentRowId != rowId) {
            DownloadDao.setStatus(getContentResolver(), rowId, DownloadStatus.CANCELLED);
        }
    }

    @Override
    public void retryDownload(long rowId) {
        // The row is reset to a pending state with no retries, no error and no downloaded bytes,
        // and its queue order is set one below the current maximum before the service is asked to
        // download it.
        DownloadItem item = DownloadDao.getItem(getContentResolver(), rowId);
        item.status = DownloadStatus.PENDING;
        item.queueOrder = DownloadDao.getMaxQueueOrder(getContentResolver()) - 1;
        item.retryCount = 0;
        item.errorMessage = null;
        item.bytesDownloaded = 0L;
        DownloadDao.updateItem(getContentResolver(), item);

        startDownload(rowId);
    }

    public void clearHistory() {
        // Nothing is deleted here; ClearHistoryListener runs on OK and the cancel button has no
        // listener.
        NetworkUtils.showConfirmDialog(this, R.string.dialog_title_clear_history,
                R.string.dialog_text_clear_history, R.string.button_ok,
                new ClearHistoryListener(this), R.string.button_cancel, null);
    }

    @Override
    public void removeDownload(long rowId) {
        // Removal is handed to the service rather than done on the database here.
        startService(DownloadIntents.removeIntent(this, 20002, rowId));
    }

    @Override
    public void openFile(File file) {

        // A file that no app can open gets a dialog instead of a launch attempt.
        if (NetworkUtils.canOpen(this, file))
            FileOpener.open(this, DownloadIntents.viewFileIntent(file));
        else
            NetworkUtils.showNoAppDialog(this, file);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // only history of the last day
        long maxAgeTime = System.currentTimeMillis() - DateUtils.DAY_IN_MILLIS;
        // Keeps rows whose Date is later than now minus one day: if now is 1000000000 ms, the
        // clause reads Date > 913600000. No sort order is given; updateSpeeds only sums, so order
        // does not matter.
        return new CursorLoader(this, HistoryQuery.HISTORY_URI, HistoryQuery.HISTORY_PROJECTION,
                "Date > " + maxAgeTime, null, null);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        updateSpeeds(loader, (Cursor) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {}

    /**
     * Sums Bytes and TimeTaken per ConnectionType over the delivered rows, then for types 2 to 5
     * replaces speeds[i] with TimeEstimator.estimate only when both sums are positive; a type with
     * no usable rows keeps its previous or default value. For example, two WiFi rows of 1000 and
     * 3000 bytes taking 2 and 6 ms lead to estimate(4000, 8) for speeds[2].
     */
    public void updateSpeeds(Loader loader, Cursor cursor) {
        // Size 6 so ConnectionType can index directly; entry 0 is never filled and entry 1 is
        // summed but not used below.
        long[] bytes = new long[6];
        long[] millis = new long[6];

        while (cursor.moveToNext()) {
            int n = cursor.getInt(cursor.getColumnIndex("ConnectionType"));
            // Only rows with ConnectionType 1 to 5 are added. Other values are ignored, so the
            // array index stays in range.
            if (1 <= n && n <= 5) {
                bytes[n] += cursor.getLong(cursor.getColumnIndex("Bytes"));
                millis[n] += cursor.getLong(cursor.getColumnIndex("TimeTaken"));
            }
        }

        for (int i = 2; i <= 5; i++) {
            if (bytes[i] > 0 && millis[i] > 0) speeds[i] = TimeEstimator.estimate(bytes[i], millis[i]);
        }

        Resources r = getResources();

        Logger.debug("Speeds: Non=%s, Unk=%s, WiFi=%s, 2G=%s, 3G=%s, 4G=%s",
                DisplayFormat.formatSpeed(r, speeds[0]),
                DisplayFormat.formatSpeed(r, speeds[1]),
                DisplayFormat.formatSpeed(r, speeds[2]),
                DisplayFormat.formatSpeed(r, speeds[3]),
                DisplayFormat.formatSpeed(r, speeds[4]),
                DisplayFormat.formatSpeed(r, speeds[5]));
    }
}
