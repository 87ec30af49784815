// Stand-in for Play services' TaskCompletionSource (obfuscated name b.d.a.b.n.j): field a is its task,
// completed through a.setResult.
package b.d.a.b.n;

public class j<TResult> {
    public final e0<TResult> a = new e0<>();
}
