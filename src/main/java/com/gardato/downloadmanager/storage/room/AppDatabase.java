package com.gardato.downloadmanager.storage.room;

import androidx.room.RoomDatabase;

/**
 * AppDatabase_Impl implements both DAO accessors, creating one instance of each lazily.
 */
public abstract class AppDatabase extends RoomDatabase
{
	public abstract QueueItemDao queueItemDao();

	public abstract HistoryItemDao historyItemDao();
}
