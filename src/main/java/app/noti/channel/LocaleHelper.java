/*
 * Picks the app's locale from a language code saved in the LOCALE_FILE preferences, as long as it
 * is one of the four supported languages. Otherwise it uses the device default.
 */
package app.noti.channel;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

public class LocaleHelper {
    /**
     * Keys are language codes such as "en", each mapped to one of the four built-in locales.
     */
    public static HashMap<String, Locale> localeMap = new HashMap<String,Locale>(4){
        {
            put(Locale.ENGLISH.getLanguage(),Locale.ENGLISH);
            put(Locale.CHINESE.getLanguage(),Locale.CHINESE);
            put(Locale.JAPANESE.getLanguage(),Locale.JAPANESE);
            put(Locale.KOREAN.getLanguage(),Locale.KOREAN);
        }
    };

    public static Locale getSavedLocale(Context context){
        String save =
                context.getSharedPreferences("LOCALE_FILE", Context.MODE_PRIVATE)
                        .getString("LOCALE_KEY", "");

        Locale locale;

        // An empty or unsupported saved code falls back to the device default. The loop returns
        // early only when that default's language is supported; otherwise the same default is
        // returned below.
        if(TextUtils.isEmpty(save)||!localeMap.containsKey(save)){
            // then get default locale
            locale = Locale.getDefault();
            Set<String> keySet = localeMap.keySet();
            for(String key:keySet){
                if(TextUtils.equals(localeMap.get(key).getLanguage(),locale.getLanguage())){
                    return locale;
                }
            }
        }else {
            locale = localeMap.get(save);
        }

        // Guards a null lookup result, although every key in localeMap maps to a non-null locale.
        if(locale == null){
            locale = Locale.getDefault();
        }
        return locale;
    }
}
