/*
 * Runs one-off maintenance commands on the IntentService worker thread, chosen by the integer
 * "ServiceCommand" extra: startup tasks, deleting one download together with its temp file, or
 * clearing the history. The startup tasks initialize the ringtone and then sweep the temp
 * directory, deleting any file whose name matches no temp-file path stored in the download rows.
 */
package com.brirevel.download;

import android.app.IntentService;
import android.content.Intent;
import android.database.Cursor;

import com.brirevel.download.data.DownloadDao;
import com.brirevel.download.data.DownloadItem;
import com.brirevel.download.logging.Logger;
import com.brirevel.download.util.DownloadPaths;
import com.brirevel.download.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;

public class AsyncService extends IntentService {
	
	public AsyncService() {
		super("AsyncService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// Any Throwable from a command is logged here, so a failing command never stops the service
		// from taking the next intent.
		try {
			// A missing extra gives -1, which matches no command, so such an intent does nothing.
			int cmd = intent.getIntExtra("ServiceCommand", -1);
			if (cmd == 10000) {
				runStartupTasks();
			} else if (cmd == 20002) {
				deleteDownload(intent.getLongExtra("RowId", -1));
			} else if (cmd == 20001) {
				clearHistory();
			}
		} catch (Throwable throwable) {
			Logger.error("AsyncService command failure: " + throwable);
		}
	}

	protected void runStartupTasks() {
		initRingtone();
		deleteStaleTempFiles();
	}

	protected void clearHistory() {
		DownloadDao.clearHistory(getContentResolver());
	}
	
	protected void deleteDownload(long rowId) {
		// The row is read before it is deleted so its temp file path is still known afterwards. A
		// missing "RowId" extra arrives here as -1 and is passed to the DAO unchanged.
		DownloadItem item = DownloadDao.getDownload(getContentResolver(), rowId);
		DownloadDao.deleteDownload(getContentResolver(), rowId);
		if (item != null) {
			DownloadPaths.deleteTempFile(item.tempFile);
		}
	}

	protected void initRingtone() {
		try {
			NetworkUtils.initRingtone(this);
			Logger.debug("RequestService.backgroundInitialize ringtone ok");
		} catch (IOException x) {
			Logger.error("RequestService.backgroundInitialize ringtone failure");
		}
	}

	// Removes files in the temp directory that no download row refers to.
	protected void deleteStaleTempFiles() {
		Cursor cursor = DownloadDao.queryTempFiles(getContentResolver());
		// Only file names are kept, not full paths, so a row pointing to a file of the same name
		// in another directory still protects the file here.
		HashSet<String> names = new HashSet<String>(cursor.getCount());
		int ix = cursor.getColumnIndex("TempFilePath");
		try {
			while (cursor.moveToNext()) {
				File file = new File(cursor.getString(ix));
				names.add(file.getName());
			}
		} finally {
			cursor.close();
		}
		for (File file : DownloadPaths.getTempDirectory().listFiles()) {
			String name = file.getName();
			// Example: rows naming a.part and c.part keep those two files, while b.part, which has
			// no row, is deleted.
			if (!names.contains(name)) {
				file.delete();
				Logger.debug("Deleted stale temp file: " + name);
			}
		}
	}
}
