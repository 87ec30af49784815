// Stand-in for Play services' OnCompleteListener (obfuscated name b.d.a.b.n.d_2).
package b.d.a.b.n;

public interface d_2<TResult> {
    void a(i<TResult> task);
}
