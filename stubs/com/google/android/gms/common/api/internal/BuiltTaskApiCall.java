// Stand-in for the TaskApiCall that Play services' TaskApiCall.Builder builds (an internal class, unnamed in the
// SDK): runs its builder's remote call.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class BuiltTaskApiCall<A, ResultT> extends TaskApiCall<A, ResultT> {
    private final RemoteCall<A, TaskCompletionSource<ResultT>> call;

    /**
     * features, autoResolveMissingFeatures and methodKey are ignored here; only the builder's
     * remoteCall is kept.
     */
    public BuiltTaskApiCall(TaskApiCall.Builder<A, ResultT> builder, Feature[] features, boolean autoResolveMissingFeatures, int methodKey) {
        this.call = builder.remoteCall;
    }

    @Override
    protected void doExecute(A client, TaskCompletionSource<ResultT> source) {
        call.accept(client, source);
    }
}
