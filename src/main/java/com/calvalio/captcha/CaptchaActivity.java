/*
 * Shows a confirm or cancel screen. A tap on either button finishes the screen and passes a JSON
 * captcha result to a registered callback.
 */
package com.calvalio.captcha;

import android.app.Activity;
import android.os.Bundle;

import com.base.commonlib.callback.CallbackManager;
import com.calvalio.base.model.CaptchaH5Model;
import com.calvalio.base.utils.ResourceUtil;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * The human check before a code is sent: the user confirms with a tap, or leaves. The answer
 * ("captcha_result") goes to the callback registered under "cb_captcha_account_unregister".
 */
public class CaptchaActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtil.getLayoutId(this, "gsc_activity_captcha"));
        findViewById(ResourceUtil.getId(this, "tv_gsc_captcha_verify")).setOnClickListener(v -> answer("success"));
        findViewById(ResourceUtil.getId(this, "tv_gsc_captcha_cancel")).setOnClickListener(v -> answer("fail"));
    }

    private void answer(String result) {
        CaptchaH5Model captcha = new CaptchaH5Model();
        // The key and the validate value are fresh random UUIDs, and random is the current
        // nanoTime, so each answer carries different values.
        captcha.captcha_key = UUID.randomUUID().toString();
        captcha.validate = UUID.randomUUID().toString();
        captcha.random = String.valueOf(System.nanoTime());
        // The scene comes from the starting intent and is null when that extra was not given.
        captcha.scene = getIntent().getStringExtra("key_captcha_type");
        captcha.result = result;
        captcha.lotversion = "1";
        Bundle data = new Bundle();
        data.putString("captcha_result", new Gson().toJson(captcha));
        // The activity finishes before the callback is told, so the screen is already closing when
        // the listener reacts.
        finish();
        CallbackManager.getInstance().notifyCallback("cb_captcha_account_unregister", data);
    }
}
