// Stand-in for AndroidX SQLite's SupportSQLiteStatement (obfuscated name a.s.a.f_2): argument binding.
package a.s.a;

public interface f_2 {
    void a(int index);

    void a(int index, String value);

    void a(int index, long value);
}
