/*
 * Wraps SharedPreferences for one private-mode preference file, chosen once from a camera id.
 * Reads return false or an empty string when the context is null or the key is missing. Writes
 * commit synchronously and return commit's result, or false when the context or key is null.
 */
package app.camera;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {

  private static final String PREFS_NAME_BACK = "MiSnapSettingsBackCamera";
  private static final String PREFS_NAME_FRONT = "MiSnapSettingsFrontCamera";
  public String prefsName;

  public PrefsStore(int cameraId) {
    // Only the value 1 maps to the front file; 0, negative numbers and every other id map to the
    // back file.
    if (cameraId == 1) {
      this.prefsName = PREFS_NAME_FRONT;
    } else {
      this.prefsName = PREFS_NAME_BACK;
    }

  }

  public boolean readBoolean(Context context, String key) {
    boolean result = false;
    if (context != null) {
      SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (pref != null) {
        // Passing false as the default means a missing key and a stored false give the same
        // result.
        result = pref.getBoolean(key, false);
      }
    }
    return result;
  }

  public boolean writeString(Context context, String key, String value) {
    boolean result = false;
    if ((context != null) && (key != null)) {
      SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (pref != null) {
        SharedPreferences.Editor editor = pref.edit();
        if (editor != null) {
          editor.putString(key, value);
          // commit blocks until the change is written and returns false if the write failed. That
          // result is the method's return value.
          result = editor.commit();
        }
      }
    }
    return result;
  }

  public boolean writeBoolean(Context context, String key, boolean value) {
    boolean result = false;
    if ((context != null) && (key != null)) {
      SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (pref != null) {
        SharedPreferences.Editor editor = pref.edit();
        if (editor != null) {
          editor.putBoolean(key, value);
          result = editor.commit();
        }
      }
    }
    return result;
  }

  public String readString(Context context, String key) {
    String result = "";
    if (context != null) {
      SharedPreferences pref = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
      if (pref != null) {
        // An empty-string default makes an unset key look the same as a stored empty string.
        result = pref.getString(key, "");
      }
    }
    return result;
  }
}
