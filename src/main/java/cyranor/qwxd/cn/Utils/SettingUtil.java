/*
 * Stores string settings in the private "setting" preferences; init must run before any get or
 * put, as App.onCreate does.
 */
package cyranor.qwxd.cn.Utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingUtil {
    private static SharedPreferences preferences;

    public static void init(Context context) {
        preferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return preferences.getString(key, "");
    }

    public static void putString(String key, String value) {
        // apply writes to disk in the background, but a getString right after already sees the new
        // value.
        preferences.edit().putString(key, value).apply();
    }
}
