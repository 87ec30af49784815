// Stand-in for Play services' task implementation (obfuscated name b.d.a.b.n.e0). The tasks of these stand-ins
// only ever succeed: setResult completes the task, and success and completion listeners run on the main
// executor (k.a), at once if the task is already complete.
package b.d.a.b.n;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

public final class e0<TResult> extends i<TResult> {
    private final List<Runnable> waiting = new ArrayList<>();
    private boolean complete;
    private TResult result;

    @Override
    public i<TResult> a(final f_2<? super TResult> listener) {
        whenComplete(() -> listener.a(result));
        return this;
    }

    @Override
    public i<TResult> a(Executor executor, e_2 listener) {
        // nothing fails here, so a failure listener is never called
        return this;
    }

    @Override
    public i<TResult> a(final d_2<TResult> listener) {
        whenComplete(() -> listener.a(this));
        return this;
    }

    @Override
    public TResult b() {
        return result;
    }

    @Override
    public boolean d() {
        return complete;
    }

    public void setResult(TResult value) {
        result = value;
        complete = true;
        for (Runnable listener : waiting) {
            k.a.execute(listener);
        }
        waiting.clear();
    }

    private void whenComplete(Runnable listener) {
        if (complete) {
            k.a.execute(listener);
        } else {
            waiting.add(listener);
        }
    }
}
