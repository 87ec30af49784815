// Stand-in for Room's SharedSQLiteStatement (obfuscated name a.q.g_2): compiles the SQL of c() on the
// database for each use and closes it on release.
package a.q;

public abstract class g_2 {
    public final d_2 database;

    public g_2(d_2 database) {
        this.database = database;
    }

    public abstract String c();

    // acquire
    public a.s.a.g.e_2 a() {
        return new a.s.a.g.e_2(database.database().compileStatement(c()));
    }

    // release
    public void a(a.s.a.f_2 statement) {
        ((a.s.a.g.e_2) statement).b.close();
    }
}
