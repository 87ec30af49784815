// Stand-in for Play services' built TaskApiCall (obfuscated name b.d.a.b.e.k.o.l1): runs its builder's remote call.
package b.d.a.b.e.k.o;

import java.util.function.BiConsumer;

import b.d.a.b.e.c_2;
import b.d.a.b.n.j;

public final class l1<A, ResultT> extends p<A, ResultT> {
    private final BiConsumer<A, j<ResultT>> call;

    public l1(p.a_2<A, ResultT> builder, c_2[] features, boolean autoResolveMissingFeatures, int methodKey) {
        this.call = builder.a;
    }

    @Override
    public void a(A client, j<ResultT> source) {
        call.accept(client, source);
    }
}
