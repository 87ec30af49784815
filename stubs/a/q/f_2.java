// Stand-in for Room's RoomSQLiteQuery (obfuscated name a.q.f_2): a SELECT and its arguments, bound by
// type when d_2.a(query) runs it.
package a.q;

import android.database.sqlite.SQLiteProgram;

public class f_2 {
    final String sql;
    private final Object[] arguments;

    private f_2(String sql, int argumentCount) {
        this.sql = sql;
        this.arguments = new Object[argumentCount + 1];
    }

    public static f_2 a(String sql, int argumentCount) {
        return new f_2(sql, argumentCount);
    }

    public void a(int index) {
        arguments[index] = null;
    }

    public void a(int index, String value) {
        arguments[index] = value;
    }

    public void a(int index, long value) {
        arguments[index] = value;
    }

    // release
    public void b() {
        java.util.Arrays.fill(arguments, null);
    }

    void a(SQLiteProgram program) {
        for (int i = 1; i < arguments.length; i++) {
            if (arguments[i] == null) {
                program.bindNull(i);
            } else if (arguments[i] instanceof Long) {
                program.bindLong(i, (Long) arguments[i]);
            } else {
                program.bindString(i, (String) arguments[i]);
            }
        }
    }
}
