/*
 * Entry point for social features: a login takes a BaseLoginParam that names the platform, and a
 * share runs through a SharePanel with a param and a listener, either for a platform given up
 * front or without one.
 */
package com.base.socializelib.interfcace;

import android.app.Activity;

import com.base.socializelib.config.SharePlatform;
import com.base.socializelib.login.BaseLoginParam;
import com.base.socializelib.share.SharePanel;
import com.base.socializelib.share.shareparam.BaseShareParam;

public interface ISocialize {

    void login(Activity activity, BaseLoginParam baseLoginParam, ILoginListener iLoginListener);

    void share(Activity activity, SharePanel sharePanel, SharePlatform platform, BaseShareParam baseShareParam,
               ShareLisener lisener);

    void share(Activity activity, SharePanel sharePanel, BaseShareParam baseShareParam, ShareLisener lisener);
}
