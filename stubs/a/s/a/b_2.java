// Stand-in for AndroidX SQLite's SupportSQLiteDatabase (obfuscated name a.s.a.b_2); a.s.a.g.a_2 holds the database.
package a.s.a;

public interface b_2 {
}
