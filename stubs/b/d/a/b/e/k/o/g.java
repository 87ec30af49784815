// Stand-in for Play services' GoogleApiManager (named g here): a(client, method, call, source, mapper) runs the
// call for the client at once; the stand-ins' calls do not fail, so the error mapper is not needed.
package b.d.a.b.e.k.o;

import b.d.a.b.n.j;

public final class g {

    public <A, ResultT> void a(A client, int method, p<A, ResultT> call, j<ResultT> source, Object errorMapper) {
        call.a(client, source);
    }
}
