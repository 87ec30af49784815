// Stand-in for Firebase Installations (obfuscated name b.d.b.s.f_2): i() is getInstance(), d() is getId(), a task
// that completes with the installation id: 16 random bytes, URL-safe Base64 (22 characters). Without a Context
// the id is kept for the life of the process.
package b.d.b.s;

import android.util.Base64;

import java.security.SecureRandom;

import b.d.a.b.n.e0;
import b.d.a.b.n.i;

public class f_2 {
    private static final f_2 instance = new f_2();
    private static String id;

    public static f_2 i() {
        return instance;
    }

    public synchronized i<String> d() {
        if (id == null) {
            byte[] bytes = new byte[16];
            new SecureRandom().nextBytes(bytes);
            id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        e0<String> task = new e0<>();
        task.setResult(id);
        return task;
    }
}
