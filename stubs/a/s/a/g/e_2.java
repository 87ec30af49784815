// Stand-in for AndroidX SQLite's FrameworkSQLiteStatement (obfuscated name a.s.a.g.e_2): wraps an SQLiteStatement.
package a.s.a.g;

import android.database.sqlite.SQLiteStatement;

public class e_2 implements a.s.a.f_2 {
    public final SQLiteStatement b;

    public e_2(SQLiteStatement statement) {
        this.b = statement;
    }

    @Override
    public void a(int index) {
        b.bindNull(index);
    }

    @Override
    public void a(int index, String value) {
        b.bindString(index, value);
    }

    @Override
    public void a(int index, long value) {
        b.bindLong(index, value);
    }

    // executeUpdateDelete: the number of rows changed
    public int a() {
        return b.executeUpdateDelete();
    }

    // executeInsert: the row id, or -1 when no row was inserted
    public long b() {
        return b.executeInsert();
    }
}
