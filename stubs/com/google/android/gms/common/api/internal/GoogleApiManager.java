// Stand-in for Play services' GoogleApiManager: execute(client, method, call, source, exceptionMapper) runs the
// call for the client at once; the stand-ins' calls do not fail, so the exception mapper is not needed.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class GoogleApiManager {

    public <A, ResultT> void execute(A client, int method, TaskApiCall<A, ResultT> call, TaskCompletionSource<ResultT> source, StatusExceptionMapper exceptionMapper) {
        // The call runs on the caller's thread in this stub, and the method argument is ignored.
        call.doExecute(client, source);
    }
}
