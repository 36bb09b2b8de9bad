/*
 * A started service that works through pending downloads one at a time. The static volatile fields
 * running and currentRowId publish whether it is alive and which row it is downloading. A
 * DownloadCommandReceiver for the local command action is registered in onCreate and unregistered
 * in onDestroy, which also stops any running task. processPendingRequests refreshes the queue,
 * marks rows that have already had three or more retries as failed, and starts a DownloadTask for
 * the first pending row below that limit. It stops the service when there is no network or no
 * pending row is left.
 */
package com.brirevel.download;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.brirevel.download.data.DownloadDao;
import com.brirevel.download.data.DownloadItem;
import com.brirevel.download.data.DownloadStatus;
import com.brirevel.download.logging.Logger;
import com.brirevel.download.util.NetworkUtils;

public class DownloadService extends Service {
	
	public static volatile boolean running = false;
	
	public static volatile long currentRowId = -1;
	
	DownloadTask downloadTask;
	
	DownloadItem currentDownload;
	
	LocalBroadcastManager localBroadcastManager;
	
	private DownloadCommandReceiver receiver;
	
	boolean continueRequested;
	
	boolean startedWithRowId;
	
	@Override
	public void onCreate() {
		running = true;
		super.onCreate();
		receiver = new DownloadCommandReceiver(this);
		localBroadcastManager = LocalBroadcastManager.getInstance(this);
		localBroadcastManager.registerReceiver(receiver, new IntentFilter("com.brirevel.download.ActionDownloadCommand"));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(receiver);
		if (downloadTask != null) {
			downloadTask.stopDownload();
		}
		running = false;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A start while a row is being downloaded (currentRowId above zero) does not touch the
		// queue.
		if (currentRowId <= 0) {
			continueRequested = true;
			startedWithRowId = intent != null && intent.getLongExtra("RowId", -1) != -1;
			processPendingRequests();
		}
		// START_STICKY lets the system recreate the service after it is killed, then with a null
		// intent, which the check above allows for.
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	public void processPendingRequests() {
		Logger.debug("Process Pending Request...");
		DownloadDao.refreshQueue(getContentResolver());
		// continueRequested is set only in onStartCommand. When it is false, the queue is
		// refreshed and the service stops.
		if (!continueRequested) {
			Logger.debug("Do not continue received. Stopping Service...");
			stopSelf();
		} else {
			// Network type 0 is treated as having no connection, so nothing is started.
			if (NetworkUtils.getNetworkType(this) == 0) {
				Logger.debug("No connection. Stopping Service...");
				stopSelf();
				return;
			}
			// The loop ends only by starting a task or by finding no pending row.
			while (true) {
				currentDownload = DownloadDao.getPendingDownload(getContentResolver());
				currentRowId = currentDownload != null ? currentDownload.rowId : -1;
				if (currentRowId == -1) {
					Logger.debug("No more pending downloads. Stopping Service...");
					stopSelf();
					break;
				}
				if (currentDownload.retryCount < 3) {
					Logger.debug("Service starting download... RowId = " + currentRowId);
					downloadTask = new DownloadTask(this, currentDownload);
					downloadTask.start();
					break;
				}
				// Retry limit reached: mark as failed and look at the next pending download.
				DownloadDao.setStatus(getContentResolver(), currentRowId, DownloadStatus.FAILURE_SERVER_RETRY_COUNT_REACHED);
			}
		}
	}
	
	final void cancelDownload(long rowId) {
		// The row that is downloading now is never cancelled here; only other rows are set to
		// CANCELLED.
		if (rowId == currentRowId) {
			Logger.debug("IGNORED CANCEL ID=%d", rowId);
		} else {
			Logger.debug("CANCEL ID=%d", rowId);				
			DownloadDao.setStatus(getContentResolver(), rowId, DownloadStatus.CANCELLED);
		}
	}

	/**
	 * Stops the running task but leaves currentRowId and currentDownload as they were.
	 */
	final void pauseDownload() {
		Logger.debug("PAUSE");
		if (downloadTask != null) {
			downloadTask.stopDownload();
		}
	}
}
