package eu.fendatia.googletrends;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The countries the spinners offer and the country choice shared by all pages, kept in
 * SharedPreferences.
 */
public class UTILS {
    /**
     * Country code shown in the spinners mapped to the nation value the backend expects.
     */
    public static final Map<String, String> countries = new LinkedHashMap<>();
    /**
     * getPreferences and changePreferences must use the same file name, or a saved country would
     * not be read back.
     */
    private static final String PREFERENCES = "trends";

    static {
        // The LinkedHashMap keeps this order in the spinners. US comes first, so it is position 0,
        // which selectSpinnerItemByValue returns for an unknown value.
        countries.put("US", "united_states");
        countries.put("DE", "germany");
        countries.put("GB", "united_kingdom");
        countries.put("FR", "france");
        countries.put("IT", "italy");
        countries.put("ES", "spain");
        countries.put("AT", "austria");
        countries.put("CH", "switzerland");
        countries.put("NL", "netherlands");
        countries.put("IN", "india");
        countries.put("JP", "japan");
        countries.put("BR", "brazil");
        countries.put("CA", "canada");
        countries.put("AU", "australia");
    }

    public static ArrayList<String> getCountries() {
        // This is a new list on each call, so callers may change it without touching countries.
        return new ArrayList<>(countries.keySet());
    }

    /**
     * The parameter hides the static field. The result is null for a code the map does not hold.
     */
    public static String getCountryByCountryCode(Map<String, String> countries, String countryCode) {
        return countries.get(countryCode);
    }

    /**
     * Position of value in the spinner's adapter, or 0 when the adapter does not hold it.
     */
    public static int selectSpinnerItemByValue(Spinner spinner, String value) {
        // A code the adapter lacks selects the first item rather than nothing.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (spinner.getAdapter().getItem(i).equals(value)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Returns {nation, countryCode}; the United States until a country is chosen.
     */
    public static String[] getPreferences(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // Both defaults must stay a matching pair, the same as the US entry in countries.
        return new String[]{preferences.getString("nation", "united_states"), preferences.getString("countryCode", "US")};
    }

    public static void changePreferences(Context context, String nation, String countryCode) {
        // apply updates the in-memory values at once and writes to disk later, so a getPreferences
        // straight after already sees the new pair.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
                .putString("nation", nation)
                .putString("countryCode", countryCode)
                .apply();
    }
}
