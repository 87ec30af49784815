// Stand-in for Room's DatabaseConfiguration (obfuscated name a.q.a_2): the settings the database is opened with.
package a.q;

import android.content.Context;

import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

public class a_2 {
    public final a.s.a.g.c_2 a;
    public final Context b;
    public final String c;
    public final d_2.b_2 g;

    public a_2(Context context, String name, a.s.a.g.c_2 factory, d_2.c_2 migrations, List<Object> callbacks,
            boolean allowMainThreadQueries, d_2.b_2 journalMode, Executor queryExecutor, boolean requireMigration,
            Set<Integer> migrationNotRequiredFrom) {
        this.a = factory;
        this.b = context;
        this.c = name;
        this.g = journalMode;
    }
}
