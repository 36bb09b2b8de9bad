package app.db;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.driver.SupportSQLiteConnection;

import kotlin.NotImplementedError;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base for a step that upgrades the schema from startVersion to endVersion.
 */
public abstract class Migration {
    public final int startVersion;

    public final int endVersion;

    public Migration(int startVersion, int endVersion) {
        this.startVersion = startVersion;
        this.endVersion = endVersion;
    }

    /**
     * Runs this migration on the given connection. Unless overridden, only connections that wrap
     * a database are supported; the migration is then delegated to
     * {@link #migrate(SupportSQLiteDatabase)}.
     */
    public void migrate(SQLiteConnection connection) {
        Intrinsics.checkNotNullParameter(connection, "connection");

        // Only SupportSQLiteConnection wraps a database to unwrap. Any other connection throws
        // NotImplementedError unless a subclass overrides migrate(SQLiteConnection).
        if (!(connection instanceof SupportSQLiteConnection)) {
            throw new NotImplementedError("Migration functionality with a provided SQLiteDriver requires " +
                    "overriding the migrate(SQLiteConnection) function.");
        }

        migrate(((SupportSQLiteConnection) connection).getDb());
    }

    /**
     * Receives the database unwrapped from the connection by the default migrate(SQLiteConnection).
     */
    public abstract void migrate(SupportSQLiteDatabase db);
}
