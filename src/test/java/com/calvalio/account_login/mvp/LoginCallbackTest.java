/*
 * Tests LoginCallback directly with hand-written replies, covering paths the local server never
 * produces. A LoginPresenter is attached to a fake LoginView that stores a success in result[0], a
 * failure in result[1] and counts hideDialog calls, and the callback is built over a LoginTask for
 * that presenter. Replies go through handleResponse, transport errors through onFailure, and
 * onComplete ends a request; once the view is detached, callbacks no longer reach it.
 */
package com.calvalio.account_login.mvp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;

import com.calvalio.base.db.AccountDb;
import com.calvalio.base.model.UserInfoModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The branches of LoginCallback that the stand-in server does not reach.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginCallbackTest {

    /**
     * Slot 0 holds the last success and slot 1 the last failure, so a test can tell which path
     * ran.
     */
    private final UserInfoModel[] result = new UserInfoModel[2];
    private int hidden;
    private LoginPresenter presenter;
    private LoginCallback callback;

    @Before
    public void setUp() {
        // The account database must be initialised before any callback tries to store a user.
        AccountDb.init(RuntimeEnvironment.getApplication());
        presenter = new LoginPresenter();
        presenter.attachView(new LoginView() {
            public Context getContext() { return RuntimeEnvironment.getApplication(); }
            public void showDialog() { }
            public void hideDialog() { hidden++; }
            public void onLoginSuccess(UserInfoModel userInfo) { result[0] = userInfo; }
            public void onLoginFailed(UserInfoModel userInfo) { result[1] = userInfo; }
        });
        callback = new LoginCallback(new LoginTask(presenter, "player01", "secret01", null, null, 0, null));
    }

    @Test
    public void malformedReplyIsANetworkError() {
        // A reply that is not JSON is turned into failure code -11 with a network-error message.
        callback.handleResponse("<html>busy</html>");
        assertEquals("-11", result[1].code);
        assertEquals("网络异常，请重试", result[1].custom_message);
    }

    @Test
    public void cipherReplyWithoutHashFails() {
        // A cipher request without the data needed for the signed retry fails with the server's
        // own message.
        callback.handleResponse("{\"code\":\"-662\",\"message\":\"need cipher\",\"cipher_key\":\"k\"}");
        assertEquals("need cipher", result[1].custom_message);
    }

    @Test
    public void successWithoutAccessKeyIsReportedButNotStored() {
        // Success is reported to the view, but without an access key nothing is saved as the
        // logged-in user.
        callback.handleResponse("{\"code\":\"0\",\"uid\":\"20001\"}");
        assertEquals("20001", result[0].uid);
        assertNull(AccountDb.getInstance().getLoginUser());
    }

    @Test
    public void transportFailureCarriesItsCodeAndCompleteHidesTheDialog() {
        // The transport's numeric code is reported as a string, 504 becoming "504", and onComplete
        // hides the dialog once.
        callback.onFailure("timeout", 504);
        callback.onComplete();
        assertEquals("504", result[1].code);
        assertEquals("timeout", result[1].custom_message);
        assertEquals(1, hidden);
        presenter.detachView();
        UserInfoModel before = result[1];
        // With the view detached the late failure is dropped, so result[1] is still the earlier
        // object.
        callback.onFailure("late", 500);
        assertSame(before, result[1]);
    }
}
