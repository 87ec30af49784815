// Stand-in for Play services' TaskApiCall: a call that a client's GoogleApiManager runs, completing a task source.
// Builder holds remoteCall, the remote call (client, source); autoResolveMissingFeatures; the features needed; the method key.
package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.Feature;
import com.google.android.gms.tasks.TaskCompletionSource;

public abstract class TaskApiCall<A, ResultT> {

    protected abstract void doExecute(A client, TaskCompletionSource<ResultT> source);

    public static class Builder<A, ResultT> {
        public RemoteCall<A, TaskCompletionSource<ResultT>> remoteCall;
        public boolean autoResolveMissingFeatures = true;
        public Feature[] features;
        public int methodKey;

        /**
         * The argument is ignored.
         */
        public Builder(Object unused) {
        }
    }
}
