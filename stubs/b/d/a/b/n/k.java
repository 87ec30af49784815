// Stand-in for Play services' TaskExecutors (obfuscated name b.d.a.b.n.k): a is the main-thread executor.
package b.d.a.b.n;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class k {
    public static final Executor a = command -> new Handler(Looper.getMainLooper()).post(command);
}
