package com.gardato.dstorm.storage.room;

import androidx.room.RoomDatabase;

import app.history2.DownloadQueue;
import app.history2.HistoryStore;

/**
 * AppDatabase_Impl implements both DAO accessors with one lazily created QueueDaoImpl.
 */
public abstract class AppDatabase extends RoomDatabase
{
	public abstract DownloadQueue downloadQueue();

	public abstract HistoryStore historyStore();
}
