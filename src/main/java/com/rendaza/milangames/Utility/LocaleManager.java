/*
 * Reads the current locale the way each Android version exposes it: the first entry of the locale
 * list from API 24, otherwise the older single field.
 */
package com.rendaza.milangames.Utility;

import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

public class LocaleManager {

    /**
     * The locale these resources are set to.
     */
    public static Locale getLocale(Resources res) {
        if (Build.VERSION.SDK_INT >= 24) {
            return res.getConfiguration().getLocales().get(0);
        }
        return res.getConfiguration().locale;
    }
}
