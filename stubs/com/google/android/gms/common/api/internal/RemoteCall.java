// Stand-in for Play services' RemoteCall: the work of a TaskApiCall, given the client and the task source.
package com.google.android.gms.common.api.internal;

public interface RemoteCall<T, U> {
    void accept(T client, U source);
}
