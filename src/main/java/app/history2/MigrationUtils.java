/*
 * Holds the single migration from schema 2 to 3 and registers it on a Room builder. Room runs it
 * only when it opens a version-2 database for a version-3 schema.
 */
package app.history2;

import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

/**
 * Schema steps for "download_db". Version 3 adds the file name and MediaStore id of queued items,
 * and the source URL, SHA-256 and MediaStore id of history items, to the version 2 tables.
 */
public final class MigrationUtils {
    private static final Migration MIGRATION_2_3 = new Migration(2, 3) {
        @Override
        public void migrate(SupportSQLiteDatabase db) {
            // An empty file name makes QueueItem fall back to the destination file's name.
            db.execSQL("ALTER TABLE `queue_items` ADD COLUMN `filename` TEXT NOT NULL DEFAULT ''");
            // These columns are nullable, so existing rows simply get NULL and need no default.
            db.execSQL("ALTER TABLE `queue_items` ADD COLUMN `mediaStoreId` INTEGER");
            db.execSQL("ALTER TABLE `history_items` ADD COLUMN `sourceUrl` TEXT");
            db.execSQL("ALTER TABLE `history_items` ADD COLUMN `sha256` TEXT");
            db.execSQL("ALTER TABLE `history_items` ADD COLUMN `mediaStoreId` INTEGER");
        }
    };

    private MigrationUtils() {
    }

    public static RoomDatabase.Builder addMigrations(RoomDatabase.Builder builder) {
        // Returns the builder that addMigrations gives back, so the call can sit inside a builder
        // chain.
        return builder.addMigrations(MIGRATION_2_3);
    }
}
