package app.db;

import l2.b_2;

import m2.c_2;

import o2.a_2;

import oa.s_2;

import z9.l_2;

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
     * a database are supported; the migration is then delegated to {@link #migrateSql}.
     */
    public void migrate2(b_2 connection) {
        s_2.e(connection, "connection");

        // Only a_2 wraps a database to unwrap. Any other connection throws l_2 unless a subclass
        // overrides migrate2.
        if (!(connection instanceof a_2)) {
            throw new l_2("Migration functionality with a provided SQLiteDriver requires " +
                    "overriding the migrate(SQLiteConnection) function.");
        }

        migrateSql(((a_2) connection).a());
    }

    /**
     * Receives the database unwrapped from the connection by the default migrate2.
     */
    public abstract void migrateSql(c_2 db);
}
