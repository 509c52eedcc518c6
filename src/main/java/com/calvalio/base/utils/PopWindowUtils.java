/*
 * Builds a list of countries from CountryManager, shows it in a popup below an anchor view, and
 * reports the chosen row's position to a listener.
 */
package com.calvalio.base.utils;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.calvalio.base.area.CountryManager;
import com.calvalio.base.area.CountryModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list that drops down under a country row.
 */
public class PopWindowUtils {

    public interface OnClickListener {
        void click(int index);
    }

    public static PopupWindow showCountryList(View anchor, OnClickListener listener) {
        // Rows keep the order of getCountryList, so the position handed to the listener indexes
        // that same list.
        List<String> names = new ArrayList<>();
        for (CountryModel country : CountryManager.getInstance().getCountryList()) {
            // A country whose code is 86 shows as its name followed by " +86".
            names.add(country.name + " +" + country.countryCode);
        }
        ListView list = new ListView(anchor.getContext());
        list.setAdapter(new ArrayAdapter<>(anchor.getContext(), android.R.layout.simple_list_item_1, names));
        list.setBackgroundColor(0xFFFFFFFF);
        // Before the anchor is laid out its width is 0, so the popup falls back to 600 pixels. The
        // last argument makes the popup focusable.
        PopupWindow window = new PopupWindow(list, anchor.getWidth() > 0 ? anchor.getWidth() : 600,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The popup closes before the listener runs.
            window.dismiss();
            listener.click(position);
        });
        window.showAsDropDown(anchor);
        return window;
    }
}
