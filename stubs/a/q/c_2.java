// Stand-in for Room's InvalidationTracker (obfuscated name a.q.c_2): the database and the tables it tracks.
package a.q;

public class c_2 {
    public final d_2 database;
    public final String[] tables;

    public c_2(d_2 database, String... tables) {
        this.database = database;
        this.tables = tables;
    }
}
