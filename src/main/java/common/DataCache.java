package common;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

/**
 * Remembered texts of RememberEditText, kept in shared preferences with a map copy in memory so
 * that lookups don't read the preferences each time.
 */
public final class DataCache {
    public final SharedPreferences preferences;
    public final HashMap<String, Object> entries;

    public DataCache(Context context) {
        preferences = context.getSharedPreferences("RememberEditText", Context.MODE_PRIVATE);
        entries = new HashMap<>(preferences.getAll());
    }

    public final void put(String key, String value) {
        entries.put(key, value);
        preferences.edit().putString(key, value).apply();
    }
}
