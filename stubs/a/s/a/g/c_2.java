// Stand-in for AndroidX SQLite's FrameworkSQLiteOpenHelperFactory (obfuscated name a.s.a.g.c_2).
package a.s.a.g;

public class c_2 {
    public a.s.a.c_2 a(a.s.a.c_2.b_2 configuration) {
        return new a.s.a.c_2(configuration);
    }
}
