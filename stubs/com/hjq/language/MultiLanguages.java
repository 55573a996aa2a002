/*
 * 替身 (replacement): com.hjq.language.MultiLanguages is an outside library that no registry here
 * serves. This small replacement holds only the members xiatest calls: it keeps the chosen
 * language in SharedPreferences, applies it to a context's resources at once, and again through
 * attach() when an activity starts. No choice kept means: follow the system's language.
 */
package com.hjq.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

public final class MultiLanguages {

    private static final String PREFS = "multi_languages";
    private static final String KEY = "app_language";

    //选择的语言，null 表示跟随系统
    private static Locale sAppLanguage;

    public static Context attach(Context context) {
        String tag = prefs(context).getString(KEY, null);
        sAppLanguage = tag == null ? null : Locale.forLanguageTag(tag);
        apply(context);
        return context;
    }

    public static boolean isSystemLanguage() {
        return sAppLanguage == null;
    }

    public static Locale getAppLanguage() {
        return sAppLanguage == null ? Resources.getSystem().getConfiguration().getLocales().get(0) : sAppLanguage;
    }

    public static void setAppLanguage(Context context, Locale locale) {
        sAppLanguage = locale;
        prefs(context).edit().putString(KEY, locale.toLanguageTag()).commit();
        apply(context);
    }

    public static void clearAppLanguage(Context context) {
        sAppLanguage = null;
        prefs(context).edit().remove(KEY).commit();
        apply(context);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void apply(Context context) {
        Resources resources = context.getResources();
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(getAppLanguage());
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
