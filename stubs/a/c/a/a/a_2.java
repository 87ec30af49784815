// Stand-in for AndroidX arch ArchTaskExecutor (obfuscated name a.c.a.a.a_2): d is the I/O executor.
package a.c.a.a;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class a_2 {
    public static final Executor d = Executors.newCachedThreadPool();
}
