/*
 * Loads the list once from a string-array resource looked up by name, turning each entry into a
 * CountryModel. Calls to init() after the list is filled return at once.
 */
package com.calvalio.base.area;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The countries of gsc_country_codes ("name|calling code"), the first being the default.
 */
public class CountryManager {

    private static final CountryManager instance = new CountryManager();

    private final List<CountryModel> countries = new ArrayList<>();

    public static CountryManager getInstance() {
        return instance;
    }

    public static synchronized void init(Context context) {
        if (!instance.countries.isEmpty()) {
            return;
        }
        int id = context.getResources().getIdentifier("gsc_country_codes", "array", context.getPackageName());
        for (String entry : context.getResources().getStringArray(id)) {
            // split() takes a regex, so the bar is escaped; an entry without a bar gives one part,
            // and parts[1] then throws.
            String[] parts = entry.split("\\|");
            instance.countries.add(new CountryModel(parts[0], parts[1]));
        }
    }

    public List<CountryModel> getCountryList() {
        // The live list, not a copy; empty until init() has run.
        return countries;
    }
}
