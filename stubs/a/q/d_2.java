// Stand-in for Room's RoomDatabase (obfuscated name a.q.d_2): opens the database through the open helper
// from a(config) and runs transactions and queries on android.database.sqlite.
package a.q;

import android.app.ActivityManager;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

public abstract class d_2 {
    private a.s.a.c_2 helper;
    private a.q.c_2 invalidationTracker;

    public abstract a.s.a.c_2 a(a_2 configuration);

    public abstract a.q.c_2 c();

    // init: builds the open helper and the invalidation tracker
    public void b(a_2 configuration) {
        helper = a(configuration);
        helper.setWriteAheadLoggingEnabled(configuration.g == b_2.WRITE_AHEAD_LOGGING);
        invalidationTracker = c();
    }

    SQLiteDatabase database() {
        return helper.getWritableDatabase();
    }

    // beginTransaction
    public void b() {
        database().beginTransaction();
    }

    // setTransactionSuccessful
    public void j() {
        database().setTransactionSuccessful();
    }

    // endTransaction
    public void d() {
        database().endTransaction();
    }

    // query: runs the SQL with the query's arguments bound by type
    public Cursor a(final f_2 query) {
        return database().rawQueryWithFactory((db, driver, table, program) -> {
            query.a(program);
            return new SQLiteCursor(driver, table, program);
        }, query.sql, null, null);
    }

    // journal mode
    public enum b_2 {
        AUTOMATIC, TRUNCATE, WRITE_AHEAD_LOGGING;

        // resolves AUTOMATIC: write-ahead logging unless the device is low on memory
        public b_2 a(Context context) {
            if (this != AUTOMATIC) {
                return this;
            }
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            return manager != null && manager.isLowRamDevice() ? TRUNCATE : WRITE_AHEAD_LOGGING;
        }
    }

    // migration container (the app registers no migrations)
    public static class c_2 {
    }
}
