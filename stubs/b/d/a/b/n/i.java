// Stand-in for Play services' Task (obfuscated name b.d.a.b.n.i): a(f_2) success listener, a(Executor, e_2)
// failure listener, a(d_2) completion listener, b() result, d() successful. e0 is the one implementation.
package b.d.a.b.n;

import java.util.concurrent.Executor;

public abstract class i<TResult> {

    public abstract i<TResult> a(f_2<? super TResult> listener);

    public abstract i<TResult> a(Executor executor, e_2 listener);

    public abstract i<TResult> a(d_2<TResult> listener);

    public abstract TResult b();

    public abstract boolean d();
}
