// Stand-in for Play services' OnFailureListener (obfuscated name b.d.a.b.n.e_2).
package b.d.a.b.n;

public interface e_2 {
    void a(Exception e);
}
