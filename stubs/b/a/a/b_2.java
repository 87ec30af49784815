// Stand-in for the multi-select dialog's item (obfuscated name b.a.a.b_2): an id (a()) and a name (b).
package b.a.a;

public class b_2 {

    public final int id;
    public String b;

    public b_2(int id, String name) {
        this.id = id;
        this.b = name;
    }

    public int a() {
        return id;
    }
}
