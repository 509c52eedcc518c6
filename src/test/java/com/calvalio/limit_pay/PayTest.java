/*
 * Robolectric tests of what a Unity purchase request does for different accounts. A minor is shown
 * LimitPayActivity, an account without real-name verification is sent through
 * RealNameAuthenticationActivity first, and other accounts end without payment. Results reach the
 * game as OnPayResult messages recorded in UnityPlayer.sentMessages and read back through
 * lastUnityMessage.
 */
package com.calvalio.limit_pay;

import static com.calvalio.Screens.await;
import static com.calvalio.Screens.click;
import static com.calvalio.Screens.clickForToast;
import static com.calvalio.Screens.lastUnityMessage;
import static com.calvalio.Screens.login;
import static com.calvalio.Screens.nextScreen;
import static com.calvalio.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.calvalio.Screens;
import com.calvalio.account_login.LoginActivity;
import com.calvalio.real.RealNameAuthSuccessActivity;
import com.calvalio.real.RealNameAuthenticationActivity;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    private final MyUnityToAndroid unity = MyUnityToAndroid.Instance;
    private GameActivity game;

    @Before
    public void setUp() throws Exception {
        game = Screens.startGame();
        // Every test starts logged out with no recorded messages, so the last message is always
        // one this test caused.
        unity.doSDKLogout();
        UnityPlayer.sentMessages.clear();
    }

    @Test
    public void minorGetsTheLimitNoticeWhoseButtonEndsThePay() throws Exception {
        login(game, "minor01", "secret11");
        unity.purchaseProduct("{\"product_id\":\"gem_60\"}");
        // The purchase is answered over the network, so the test waits until the game starts the
        // next screen.
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        LimitPayActivity notice = Robolectric.buildActivity(LimitPayActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        assertEquals("未成年人单笔充值不得超过50元", notice.messageText.getText().toString());
        assertEquals("Notice", notice.titleView.getText().toString());
        assertEquals(View.GONE, notice.headerBar.getVisibility());
        // Back does not close the notice; only its submit button ends the pay, sending code -2 and
        // finishing the activity.
        notice.onBackPressed();
        assertFalse(notice.isFinishing());
        click(notice, "tv_gsc_limit_pay_submit");
        assertEquals("OnPayResult {\"code\":-2,\"msg\":\"支付已关闭\"}", lastUnityMessage());
        assertTrue(notice.isFinishing());
    }

    @Test
    public void anUnverifiedAccountVerifiesItsRealNameThenThePayGoesOn() throws Exception {
        unity.doSDKLogin("");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(game).getNextStartedActivity())
                .setup().get();
        type(login, "et_gsc_account", "payer01");
        type(login, "et_gsc_pwd", "secret19");
        click(login, "tv_gsc_login");
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The real-name step is skipped at login, which leaves the account unverified for the
        // purchase that follows.
        click(Robolectric.buildActivity(RealNameAuthenticationActivity.class, shadowOf(login).getNextStartedActivity())
                .setup().get(), "tv_gsc_real_skip");

        unity.purchaseProduct("{\"product_id\":\"gem_60\"}");
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        RealNameAuthenticationActivity check = Robolectric.buildActivity(RealNameAuthenticationActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // In the pay flow the skip link is hidden, and a card number of the wrong form is refused
        // locally with a toast.
        assertEquals(View.INVISIBLE, check.skipText.getVisibility());
        type(check, "et_gsc_real_name", "张三");
        type(check, "et_gsc_real_id_card", "1234");
        assertEquals("身份证号格式错误", clickForToast(check, "tv_gsc_real_submit"));
        type(check, "et_gsc_real_id_card", "110101199001011234");
        // Messages are cleared before the valid submit so that the await below waits for a message
        // sent after it, not an older one.
        UnityPlayer.sentMessages.clear();
        click(check, "tv_gsc_real_submit");
        RealNameAuthSuccessActivity success = nextScreen(RealNameAuthSuccessActivity.class);
        click(success, "tv_gsc_notice_submit");
        await(() -> !UnityPlayer.sentMessages.isEmpty());
        // After verification the pay goes on, and here it ends with code -1 as unpaid.
        assertEquals("OnPayResult {\"code\":-1,\"msg\":\"未支付\"}", lastUnityMessage());
    }

    @Test
    public void otherPurchasesEndUnpaidAndAnEmptyNoticeShowsTheDefault() throws Exception {
        unity.purchaseProduct("{\"product_id\":\"gem_60\"}");
        // Before login the answer comes at once, so it is asserted without waiting.
        assertEquals("OnPayResult {\"code\":-1,\"msg\":\"请先登录\"}", lastUnityMessage());
        login(game, "player01", "secret01");
        unity.purchaseProduct("{\"product_id\":\"gem_60\"}");
        await(() -> lastUnityMessage().startsWith("OnPayResult {\"code\":-1,\"msg\":\"未支付\""));

        LimitPayActivity notice = Robolectric.buildActivity(LimitPayActivity.class,
                new Intent(game, LimitPayActivity.class)).setup().get();
        assertEquals("This account has reached its pay limit.", notice.messageText.getText().toString());
    }
}
