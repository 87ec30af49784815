// Not a stand-in: reaches Room's package-private RoomDatabase.JournalMode.resolve(Context), which Room's
// databaseBuilder(...).build() calls; AppDatabase.getInstance holds that builder written out.
package androidx.room;

import android.content.Context;

/**
 * Lets code outside androidx.room call Room's package-private JournalMode.resolve.
 */
public final class JournalModeResolver {
    private JournalModeResolver() {
    }

    // AUTOMATIC becomes WRITE_AHEAD_LOGGING, or TRUNCATE on a low-RAM device; other modes stay
    public static RoomDatabase.JournalMode resolve(RoomDatabase.JournalMode mode, Context context) {
        return mode.resolve(context);
    }
}
