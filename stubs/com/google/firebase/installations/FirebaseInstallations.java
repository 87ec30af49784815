// Stand-in for Firebase Installations: getId() is a task that completes with the installation id: 16 random bytes,
// URL-safe Base64 (22 characters). Without a Context the id is kept for the life of the process.
package com.google.firebase.installations;

import android.util.Base64;

import java.security.SecureRandom;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseInstallations {
    private static final FirebaseInstallations instance = new FirebaseInstallations();
    private static String id;

    public static FirebaseInstallations getInstance() {
        return instance;
    }

    public synchronized Task<String> getId() {
        if (id == null) {
            byte[] bytes = new byte[16];
            // All 16 bytes are random here; the library fixes the top four bits of the first byte.
            new SecureRandom().nextBytes(bytes);
            id = Base64.encodeToString(bytes, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        }
        return Tasks.forResult(id);
    }
}
