// Stand-in for AndroidX SQLite's SupportSQLiteOpenHelper (obfuscated name a.s.a.c_2): an SQLiteOpenHelper
// that hands onCreate and onOpen to Room's callback (a.q.e_2).
package a.s.a;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class c_2 extends SQLiteOpenHelper {
    private final a.q.e_2 callback;

    public c_2(b_2 configuration) {
        super(configuration.a, configuration.b, null, configuration.c.delegate.version);
        this.callback = configuration.c;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        callback.a(new a.s.a.g.a_2(db));
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        callback.b(new a.s.a.g.a_2(db));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        throw new IllegalStateException("No migration from version " + oldVersion + " to " + newVersion);
    }

    // configuration
    public static class b_2 {
        public final Context a;
        public final String b;
        public final a.q.e_2 c;

        public b_2(Context context, String name, a.q.e_2 callback) {
            this.a = context;
            this.b = name;
            this.c = callback;
        }
    }
}
