/*
 * Receives the row picked in the country popup that AppleThreeNoBindActivity opens, stores it as
 * that activity's countryIndex and relabels its country code view.
 */
package com.calvalio.three_no_account.apple;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.area.CountryModel;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;

public class AreaPickListener implements PopWindowUtils.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final AppleThreeNoBindActivity bindActivity;

    public AreaPickListener(AppleThreeNoBindActivity activity) {
        this.bindActivity = activity;
    }

    @Override
    public void click(int index) {
        if (PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 6912, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The index is stored before the lookup, and neither step checks its range, so the popup
        // must pass an index within CountryManager's list. The label uses the same
        // prefix-plus-code form as initCountryCode.
        AppleThreeNoBindActivity.setCountryIndex(this.bindActivity, index);
        CountryModel countryModel = CountryManager.getInstance().getCountryList().get(index);
        AppleThreeNoBindActivity.getCountryCodeText(this.bindActivity).setText(this.bindActivity.getString(ResourceUtil.getStringId(AppleThreeNoBindActivity.getActivityContext(this.bindActivity), "gsc_string_add")) + countryModel.countryCode);
    }
}
