package eltalix.heishwaratujprarthana;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Keeps the chosen language code in SharedPreferences and gives contexts whose resources use it,
 * so "hn" reads res/values-hn.
 */
class LocaleHelper {
    private static final String SELECTED_LANGUAGE = "selectedLanguage";

    /**
     * Wraps a base context in the saved language, the device's language when none is saved.
     */
    public static Context onAttach(Context context) {
        return setLocale(context, preferences(context)
                .getString(SELECTED_LANGUAGE, Locale.getDefault().getLanguage()));
    }

    /**
     * Saves the language code and returns a context whose resources use that language.
     */
    public static Context setLocale(Context context, String language) {
        preferences(context).edit().putString(SELECTED_LANGUAGE, language).apply();
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(new Locale(language));
        return context.createConfigurationContext(configuration);
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("LocaleHelper", Context.MODE_PRIVATE);
    }
}
