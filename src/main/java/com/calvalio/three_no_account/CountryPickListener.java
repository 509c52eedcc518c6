/*
 * Receives the row picked in the country popup and stores its index on the activity. Later code
 * requests and binds then use that country's phone code. It also shows the prefix string followed
 * by the phone code in the country view.
 */
package com.calvalio.three_no_account;

import com.base.autopathbase.ChangeQuickRedirect;
import com.calvalio.base.area.CountryManager;
import com.calvalio.base.utils.PopWindowUtils;
import com.calvalio.base.utils.ResourceUtil;
import com.calvalio.cobbler.patch.PatchProxy;

/**
 * {@link CountryPickListener}
 * 选择区号回调
 *
 */
public class CountryPickListener implements PopWindowUtils.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final ThreeNoPhoneActivity activity;

    public CountryPickListener(ThreeNoPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void click(int index) {
        if (PatchProxy.proxy(new Object[]{index}, this, changeQuickRedirect, false, 6881, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The index must be within CountryManager's list, or the get call below throws.
        activity.countryIndex = index;
        String countryCode = activity.getString(ResourceUtil.getStringId(ThreeNoPhoneActivity.getContext(activity), "gsc_string_add"))
                + CountryManager.getInstance().getCountryList().get(index).phoneCode;
        activity.countryCodeView.setText(countryCode);
    }
}
