// Stand-in for AndroidX SQLite's FrameworkSQLiteDatabase (obfuscated name a.s.a.g.a_2): wraps the SQLiteDatabase.
package a.s.a.g;

import android.database.sqlite.SQLiteDatabase;

public class a_2 implements a.s.a.b_2 {
    public final SQLiteDatabase b;

    public a_2(SQLiteDatabase database) {
        this.b = database;
    }
}
