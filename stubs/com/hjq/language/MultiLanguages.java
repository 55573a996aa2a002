/*
 * 替身 (replacement): com.hjq.language.MultiLanguages is an outside library that no registry here
 * serves. This small replacement holds only the members xiatest calls.
 */
package com.hjq.language;

import android.content.Context;
import android.content.res.Resources;

import java.util.Locale;

public final class MultiLanguages {

    public static Context attach(Context context) {
        return context;
    }

    public static boolean isSystemLanguage() {
        return true;
    }

    public static Locale getAppLanguage() {
        return Resources.getSystem().getConfiguration().getLocales().get(0);
    }

    public static void setAppLanguage(Context context, Locale locale) {
    }

    public static void clearAppLanguage(Context context) {
    }
}
