/*
 * Stores the installation ID from a completed task in the private preferences file firebase_id,
 * under the key of the same name, as Base64 of its UTF-8 bytes with no line breaks. When the task
 * failed, nothing is stored and only an error is logged.
 */
package app.schedule.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import java.io.UnsupportedEncodingException;

public final class FirebaseIdCallback implements OnCompleteListener<String> {

  public final Context appContext;

  public FirebaseIdCallback(Context appContext) {
    this.appContext = appContext;
  }
  @Override
  public void onComplete(Task<String> installationIdResult) {
    if (installationIdResult.isSuccessful()) {

      String installationId = installationIdResult.getResult();

      // If encoding throws, this initial value is what gets stored.
      String encodedFbid = "";
      try {
        byte[] inputBytes = installationId.getBytes("UTF8");

        if (inputBytes != null)
          encodedFbid = Base64.encodeToString(inputBytes, 0, inputBytes.length, Base64.NO_WRAP);

      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
      SharedPreferences fbidPrefs = appContext.getSharedPreferences("firebase_id", Context.MODE_PRIVATE);
      SharedPreferences.Editor fbidPrefsEditor = fbidPrefs.edit();
      fbidPrefsEditor.putString("firebase_id", encodedFbid);
      // apply saves in the background without blocking the calling thread.
      fbidPrefsEditor.apply();

    } else {
      Log.e("Installations", "Unable to get Installation ID");
    }
  }

}
