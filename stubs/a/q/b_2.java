// Stand-in for Room's EntityInsertionAdapter (obfuscated name a.q.b_2): binds an entity with a(stmt, entity)
// to the INSERT of c() and runs it.
package a.q;

import java.util.Collection;

public abstract class b_2 extends g_2 {
    public b_2(d_2 database) {
        super(database);
    }

    public abstract void a(a.s.a.f_2 statement, Object entity);

    // insert one entity; returns its row id, or -1 when no row was inserted
    public long b(Object entity) {
        final a.s.a.g.e_2 statement = a();
        try {
            a(statement, entity);
            return statement.b();
        } finally {
            a(statement);
        }
    }

    // insert each entity; returns their row ids
    public long[] a(Collection<?> entities) {
        final a.s.a.g.e_2 statement = a();
        try {
            final long[] result = new long[entities.size()];
            int index = 0;
            for (Object entity : entities) {
                statement.b.clearBindings();
                a(statement, entity);
                result[index++] = statement.b();
            }
            return result;
        } finally {
            a(statement);
        }
    }
}
