/*
 * Handles a pick in the country pop-up: it stores the picked position on the activity, then shows
 * that country's code, prefixed by the gsc_string_add string, in the activity's code field,
 * reaching the activity only through its static accessors.
 */
package com.calvalio.tourist;

import com.calvalio.base.area.CountryManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;

public class TouristAccountUpgradeActivity$CountryPickListener implements PopWindowUtils.OnClickListener {
   public final TouristAccountUpgradeActivity activity;

   public TouristAccountUpgradeActivity$CountryPickListener(TouristAccountUpgradeActivity activity) {
      this.activity = activity;
   }

   @Override
   public void click(int index) {
      TouristAccountUpgradeActivity.setCountryIndex(this.activity, index);
      // The pop-up position is used directly as a list position, so the pop-up must list countries
      // in CountryManager's order.
      CountryModel model = CountryManager.getInstance().getCountryList().get(index);
      String countryCode = this.activity.getString(ResourceUtil.getStringId(TouristAccountUpgradeActivity.getActivityContext(this.activity), "gsc_string_add")) + model.countryCode;
      TouristAccountUpgradeActivity.getCountryCodeText(this.activity).setText(countryCode);
   }
}
