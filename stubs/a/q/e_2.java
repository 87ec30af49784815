// Stand-in for Room's RoomOpenHelper (obfuscated name a.q.e_2): the open helper's callback; on create it
// lets the delegate create the tables, on open it lets the delegate validate them against the live schema.
package a.q;

public class e_2 {
    public final a_2 delegate;

    public e_2(a.q.a_2 configuration, a_2 delegate, String identityHash, String legacyHash) {
        this.delegate = delegate;
    }

    // onCreate
    public void a(a.s.a.b_2 db) {
        delegate.a(db);
    }

    // onOpen
    public void b(a.s.a.b_2 db) {
        delegate.c(db);
    }

    public abstract static class a_2 {
        public final int version;

        public a_2(int version) {
            this.version = version;
        }

        // create all tables
        public abstract void a(a.s.a.b_2 db);

        // drop all tables
        public abstract void b(a.s.a.b_2 db);

        // validate the tables
        public abstract void c(a.s.a.b_2 db);
    }
}
