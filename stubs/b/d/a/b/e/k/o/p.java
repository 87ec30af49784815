// Stand-in for Play services' TaskApiCall (obfuscated name b.d.a.b.e.k.o.p): a call that a client's manager
// (g) runs, completing a task source. a_2 is its builder: a the remote call (client, source), b auto-resolve
// missing features, c the features needed, d the method key.
package b.d.a.b.e.k.o;

import java.util.function.BiConsumer;

import b.d.a.b.e.c_2;
import b.d.a.b.n.j;

public abstract class p<A, ResultT> {

    public abstract void a(A client, j<ResultT> source);

    public static class a_2<A, ResultT> {
        public BiConsumer<A, j<ResultT>> a;
        public boolean b = true;
        public c_2[] c;
        public int d;

        public a_2(Object unused) {
        }
    }
}
