// Stand-in for Play services' Feature (obfuscated name b.d.a.b.e.c_2): a named, versioned service feature an
// API call needs.
package b.d.a.b.e;

public class c_2 {
    public final String name;
    public final long version;

    public c_2(String name, long version) {
        this.name = name;
        this.version = version;
    }
}
