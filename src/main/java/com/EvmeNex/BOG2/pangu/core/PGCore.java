/*
 * Holds the game info parsed from Unity and opens the user and privacy policy pages in
 * PolicyActivity. init must first be called with an activity, as GameActivity.onCreate does,
 * because both open methods start the page from that stored activity. Before init runs, mActivity
 * is null.
 */
package com.EvmeNex.BOG2.pangu.core;

import android.app.Activity;
import android.content.Intent;

import com.EvmeNex.BOG2.pangu.R;
import com.EvmeNex.BOG2.pangu.bean.GameInfo;
import com.EvmeNex.BOG2.pangu.ui.PolicyActivity;

/**
 * @Description: SDK通用封装
 */
public class PGCore {
    public static final String TAG = "---PGCore";

    private static final PGCore ourInstance = new PGCore();

    public static PGCore getInstance() {
        return ourInstance;
    }

    private PGCore() {
    }

    private GameInfo gameInfo;

    public GameInfo getGameInfo() {
        return gameInfo;
    }

    public void setGameInfo(GameInfo gameInfo) {
        this.gameInfo = gameInfo;
    }

    private Activity mActivity;
    private String userPolicyName;
    private String privacyPolicyName;

    public void init(Activity activity) {
        mActivity = activity;
        // The titles are read only once, here, so a later language change does not alter them
        // until init runs again.
        userPolicyName = mActivity.getString(R.string.evmenex_user_policy_title);
        privacyPolicyName = mActivity.getString(R.string.evmenex_privacy_policy_title);
    }

    public boolean showUserPolicyBtn() {
        // Always true, so Unity always shows the user policy button.
        return true;
    }

    public void OpenUserPolicy() {
        Intent intent = new Intent(mActivity, PolicyActivity.class);
        // The same title goes into both title extras, and the page content is loaded from a fixed
        // web address.
        intent.putExtra("POLICY_TITLE1", userPolicyName);
        intent.putExtra("POLICY_TITLE2", userPolicyName);
        intent.putExtra("POLICY_CONTENT_URL", "https://accountapi.example/htdoc/user-policy.html");
        mActivity.startActivity(intent);
    }

    public boolean showPrivacyPolicy() {
        return true;
    }

    public void openPrivacyPolicy() {
        Intent intent = new Intent(mActivity, PolicyActivity.class);
        intent.putExtra("POLICY_TITLE1", privacyPolicyName);
        intent.putExtra("POLICY_TITLE2", privacyPolicyName);
        intent.putExtra("POLICY_CONTENT_URL", "https://accountapi.example/htdoc/privacy-policy.html");
        mActivity.startActivity(intent);
    }
}
