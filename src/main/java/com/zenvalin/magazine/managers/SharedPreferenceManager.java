/*
 * Stores and reads string values by key in one private preferences file, shared by every instance
 * because all use the same fixed file name.
 */
package com.zenvalin.magazine.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {

    private static final String SHARED_PREFERENCE_MANAGER = "com.zenvalin.magazine.SHARED_PREFERENCE_MANAGER";

    SharedPreferences sharedPreferences;
    Context context;

    public SharedPreferenceManager(Context context){
        this.context = context;
        sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCE_MANAGER, Context.MODE_PRIVATE);
    }

    public String getStringWithKey(String key) {
        // Returns null when the key has never been saved.
        return sharedPreferences.getString(key, null);
    }

    public void saveStringWithKey(String key, String content) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, content);
        // apply updates the in-memory values at once and writes to disk in the background,
        // reporting no failure to the caller.
        editor.apply();
    }
}
