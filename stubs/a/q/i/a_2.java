// Stand-in for Room's TableInfo (obfuscated name a.q.i.a_2): a table's columns, foreign keys and indices,
// as expected by the schema or read from the live database; equals compares them as Room does.
package a.q.i;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class a_2 {
    public final String a;
    public final Map<String, a_3> b;
    public final Set<b_2> c;
    public final Set<d_2> d;

    public a_2(String name, Map<String, a_3> columns, Set<b_2> foreignKeys, Set<d_2> indices) {
        this.a = name;
        this.b = columns;
        this.c = foreignKeys;
        this.d = indices;
    }

    // reads the table as it is in the database
    public static a_2 a(a.s.a.b_2 database, String table) {
        SQLiteDatabase db = ((a.s.a.g.a_2) database).b;
        Map<String, a_3> columns = new HashMap<>();
        try (Cursor c = db.rawQuery("PRAGMA table_info(`" + table + "`)", null)) {
            while (c.moveToNext()) {
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                columns.put(name, new a_3(name, c.getString(c.getColumnIndexOrThrow("type")),
                        c.getInt(c.getColumnIndexOrThrow("notnull")) != 0, c.getInt(c.getColumnIndexOrThrow("pk"))));
            }
        }
        Map<Integer, b_2> foreignKeys = new TreeMap<>();
        try (Cursor c = db.rawQuery("PRAGMA foreign_key_list(`" + table + "`)", null)) {
            while (c.moveToNext()) {
                int id = c.getInt(c.getColumnIndexOrThrow("id"));
                if (!foreignKeys.containsKey(id)) {
                    foreignKeys.put(id, new b_2(c.getString(c.getColumnIndexOrThrow("table")),
                            c.getString(c.getColumnIndexOrThrow("on_delete")), c.getString(c.getColumnIndexOrThrow("on_update")),
                            new ArrayList<String>(), new ArrayList<String>()));
                }
                // rows of one key come in seq order
                foreignKeys.get(id).d.add(c.getString(c.getColumnIndexOrThrow("from")));
                foreignKeys.get(id).e.add(c.getString(c.getColumnIndexOrThrow("to")));
            }
        }
        Set<d_2> indices = new HashSet<>();
        try (Cursor c = db.rawQuery("PRAGMA index_list(`" + table + "`)", null)) {
            while (c.moveToNext()) {
                // only indices made by CREATE INDEX, not those SQLite makes for keys and UNIQUE
                if (!"c".equals(c.getString(c.getColumnIndexOrThrow("origin")))) {
                    continue;
                }
                String name = c.getString(c.getColumnIndexOrThrow("name"));
                Map<Integer, String> indexColumns = new TreeMap<>();
                try (Cursor info = db.rawQuery("PRAGMA index_info(`" + name + "`)", null)) {
                    while (info.moveToNext()) {
                        indexColumns.put(info.getInt(info.getColumnIndexOrThrow("seqno")),
                                info.getString(info.getColumnIndexOrThrow("name")));
                    }
                }
                indices.add(new d_2(name, c.getInt(c.getColumnIndexOrThrow("unique")) != 0,
                        new ArrayList<>(indexColumns.values())));
            }
        }
        return new a_2(table, columns, new HashSet<>(foreignKeys.values()), indices);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof a_2)) {
            return false;
        }
        a_2 other = (a_2) o;
        if (!Objects.equals(a, other.a) || !Objects.equals(b, other.b) || !Objects.equals(c, other.c)) {
            return false;
        }
        // indices are compared only when both sides have them
        return d == null || other.d == null || d.equals(other.d);
    }

    @Override
    public int hashCode() {
        return Objects.hash(a, b, c);
    }

    @Override
    public String toString() {
        return "TableInfo{name='" + a + "', columns=" + new TreeMap<>(b) + ", foreignKeys=" + c + ", indices=" + d + "}";
    }

    // column
    public static class a_3 {
        public final String a;
        public final String b;
        public final boolean c;
        public final int d;
        // the type affinity SQLite gives the declared type
        public final String e;

        public a_3(String name, String type, boolean notNull, int primaryKeyPosition) {
            this.a = name;
            this.b = type;
            this.c = notNull;
            this.d = primaryKeyPosition;
            this.e = affinity(type);
        }

        // the rules of SQLite's "Determination Of Column Affinity", in their order
        static String affinity(String type) {
            String t = type == null ? "" : type.toUpperCase(Locale.US);
            if (t.contains("INT")) {
                return "INTEGER";
            }
            if (t.contains("CHAR") || t.contains("CLOB") || t.contains("TEXT")) {
                return "TEXT";
            }
            if (t.isEmpty() || t.contains("BLOB")) {
                return "BLOB";
            }
            if (t.contains("REAL") || t.contains("FLOA") || t.contains("DOUB")) {
                return "REAL";
            }
            return "NUMERIC";
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof a_3)) {
                return false;
            }
            a_3 other = (a_3) o;
            return a.equals(other.a) && e.equals(other.e) && c == other.c && d == other.d;
        }

        @Override
        public int hashCode() {
            return Objects.hash(a, e, c, d);
        }

        @Override
        public String toString() {
            return "Column{name='" + a + "', type='" + b + "', affinity=" + e + ", notNull=" + c
                    + ", primaryKeyPosition=" + d + "}";
        }
    }

    // foreign key
    public static class b_2 {
        public final String a;
        public final String b;
        public final String c;
        public final List<String> d;
        public final List<String> e;

        public b_2(String referenceTable, String onDelete, String onUpdate, List<String> columnNames,
                List<String> referenceColumnNames) {
            this.a = referenceTable;
            this.b = onDelete;
            this.c = onUpdate;
            this.d = columnNames;
            this.e = referenceColumnNames;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof b_2)) {
                return false;
            }
            b_2 other = (b_2) o;
            return a.equals(other.a) && b.equals(other.b) && c.equals(other.c) && d.equals(other.d) && e.equals(other.e);
        }

        @Override
        public int hashCode() {
            return Objects.hash(a, b, c, d, e);
        }

        @Override
        public String toString() {
            return "ForeignKey{referenceTable='" + a + "', onDelete='" + b + "', onUpdate='" + c + "', columnNames=" + d
                    + ", referenceColumnNames=" + e + "}";
        }
    }

    // index
    public static class d_2 {
        public final String a;
        public final boolean b;
        public final List<String> c;

        public d_2(String name, boolean unique, List<String> columns) {
            this.a = name;
            this.b = unique;
            this.c = columns;
        }

        @Override
        public boolean equals(Object o) {
            if (!(o instanceof d_2)) {
                return false;
            }
            d_2 other = (d_2) o;
            return a.equals(other.a) && b == other.b && c.equals(other.c);
        }

        @Override
        public int hashCode() {
            return Objects.hash(a, b, c);
        }

        @Override
        public String toString() {
            return "Index{name='" + a + "', unique=" + b + ", columns=" + c + "}";
        }
    }
}
