/* Stand-in for the host SDK's Prefs (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.settings;

import android.content.Context;
import android.content.SharedPreferences;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;

/** Key/value settings over the application's SharedPreferences (also serves utils.settings.Prefs). */
public class Prefs {
    public static final String FILE = "ucgamesdk_prefs";

    private static SharedPreferences sp() {
        return AppContextHelper.appContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static String get(String key, String def) {
        return sp().getString(key, def);
    }

    public static boolean get(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static int get(String key, int def) {
        return sp().getInt(key, def);
    }

    public static void put(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void put(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
