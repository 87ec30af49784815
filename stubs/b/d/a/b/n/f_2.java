// Stand-in for Play services' OnSuccessListener (obfuscated name b.d.a.b.n.f_2).
package b.d.a.b.n;

public interface f_2<TResult> {
    void a(TResult result);
}
