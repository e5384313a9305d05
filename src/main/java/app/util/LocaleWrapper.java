/*
 * Stores the chosen language code in the default shared preferences, caches it in a static field,
 * and builds Context objects whose configuration uses that language's Locale. setLanguage saves
 * the code and then builds the context, while applyStoredLanguage builds it from the saved value.
 * A static map links each code to the string resource for its display name. Callers must switch to
 * the returned Context for the language to take effect.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.annotation.StringDef;

import in.insomniactech.proscanner.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Locale;

public class LocaleWrapper {
    public static final String ENGLISH = "en";
    public static final String HINDI = "hi";
    public static final String MARATHI = "mr";
    public static final String BENGALI = "bn";
    public static final String GUJARATI = "gu";
    public static final String KANNADA = "kn";
    public static final String MALAYALAM = "ml";
    public static final String ORIYA = "or";
    public static final String PUNJABI = "pa";
    public static final String TAMIL = "ta";
    public static final String TELUGU = "te";
    public static final String URDU = "ur";

    private static final String LANGUAGE_KEY = "language_key";

    // Define supported language codes
    @StringDef({
            ENGLISH,
            HINDI,
            MARATHI,
            BENGALI,
            GUJARATI,
            KANNADA,
            MALAYALAM,
            ORIYA,
            PUNJABI,
            TAMIL,
            TELUGU
    })
    @Retention(RetentionPolicy.SOURCE)
    public @interface SupportedLanguages {
        // Array containing supported language codes
        String[] LANGUAGE_CODES = {
                ENGLISH,
                HINDI,
                MARATHI,
                BENGALI,
                GUJARATI,
                KANNADA,
                MALAYALAM,
                ORIYA,
                PUNJABI,
                TAMIL,
                TELUGU
        };
    }
    /**
     * Filled once in the static block. getLanguageResIds hands out this same mutable instance, so
     * changes made through the getter are seen by every caller.
     */
    private static HashMap<String, Integer> languageResIds = new HashMap<>();

    /**
     * Loaded from preferences on the first getLanguage call and updated by saveLanguage. After
     * that, getLanguage does not read the preference again.
     */
    private static String cachedLanguage; // Cache the language
    // Maps each language code to the resource id of its display name
    static {
        languageResIds.clear();
        languageResIds.put(ENGLISH, R.string.english);
        languageResIds.put(HINDI, R.string.hindi);
        languageResIds.put(MARATHI, R.string.marathi);
        languageResIds.put(BENGALI, R.string.bengali);
        languageResIds.put(GUJARATI, R.string.gujarati);
        languageResIds.put(KANNADA, R.string.kannada);
        languageResIds.put(MALAYALAM, R.string.malayalam);
        languageResIds.put(ORIYA, R.string.oriya);
        languageResIds.put(PUNJABI, R.string.punjabi);
        languageResIds.put(TAMIL, R.string.tamil);
        languageResIds.put(TELUGU, R.string.telugu);
    }

    public static String getLanguage(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // Load the cached language if it's not already loaded
        if (cachedLanguage == null) {
            cachedLanguage = prefs.getString(LANGUAGE_KEY, ENGLISH); // Default to English
        }

        return cachedLanguage;
    }

    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        // From API 24 the configuration holds a locale list, whose first entry is the primary
        // locale. Older versions expose a single locale field.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    public static HashMap<String, Integer> getLanguageResIds() {
        return languageResIds;
    }

    private static void saveLanguage(Context context, String lang) {
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString(LANGUAGE_KEY, lang)
                .apply();
        // Updating the cache here lets getLanguage return the new code immediately, since apply
        // writes to disk asynchronously.
        cachedLanguage = lang;
    }

    public static Context applyStoredLanguage(Context context) {
        String lang = getLanguage(context);
        return createLocaleContext(context, lang);
    }

    public static Context setLanguage(Context context, @SupportedLanguages String lang) {
        // Save the new language
        saveLanguage(context, lang);
        return createLocaleContext(context, lang);
    }

    private static Context createLocaleContext(Context context, String lang) {
        // Builds a language-only Locale and also makes it the JVM-wide default, so
        // Locale-dependent formatting elsewhere follows the choice. The configuration is copied so
        // the original Resources keep their settings, and only the returned Context carries the
        // new locale.
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);

        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());

        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }
}
