/*
 * Plays a full session inside each of three cloud hosts. Each test turns on one host by a static
 * field, and playInHost drives it through lambdas that read what the game sent, deliver a host
 * message and read the registered listener. The game sends init and then repeats initLogin until
 * the host answers. The session then continues with silent login, custom messages, a pay, a bad
 * message and destroy. tearDown resets the static fields so each test starts outside any cloud.
 */
package com.vallerex.cloudgame;

import static com.calvalio.Screens.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.EvmeNex.BOG2.pangu.MyUnityToAndroid;
import com.EvmeNex.BOG2.pangu.core.GameActivity;
import com.EvmeNex.BOG2.pangu.sdk.MainSdk;
import com.alibaba.cloudgame.RemoteData;
import com.base.gsc_data.utils.CommonTools;
import com.calvalio.Screens;
import com.calvalio.base.db.AccountDb;
import com.calvalio.yyx.YyxLoginActivity;
import com.cloudgame.lpmessage.LPMessageInfo;
import com.cloudgame.lpmessage.LPMessageSDK;
import com.cloudplay.messagesdk.MessageSDK;
import com.cloudplay.messagesdk.entity.MessageInfo;
import com.google.gson.JsonParser;
import com.unity3d.player.UnityPlayer;
import com.vallerex.cloudgame.message.BaseCloudGameMessageHandler;
import com.vallerex.cloudgame.message.CloudGameMessageListener;
import com.vallerex.cloudgame.message.handler.WeyCloudGameMessageHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class CloudGameTest {

    @After
    public void tearDown() {
        RemoteData.cloudEnv = false;
        LPMessageSDK.cloudEnv = false;
        MessageSDK.hostAccessKeyId = null;
        RemoteData.sent.clear();
        LPMessageSDK.sent.clear();
        MessageSDK.sent.clear();
    }

    /**
     * The game starts in the host; the host answers the login, a custom message and a pay, gets a
     * bad message, and sees the game end.
     */
    private void playInHost(Supplier<List<String>> sent, Consumer<String> deliver, Supplier<Object> attached) throws Exception {
        // The handler is read from MainSdk's private cloudHandler field, so the test can call it
        // and check its flag directly.
        ActivityController<GameActivity> controller = Screens.startGameController();
        GameActivity game = controller.get();
        BaseCloudGameMessageHandler handler = ReflectionHelpers.getField(MainSdk.getInstance(), "cloudHandler");
        // Waits for at least two initLogin requests, showing the request repeats while unanswered;
        // the first message sent is always init.
        await(() -> types(sent.get()).stream().filter("initLogin"::equals).count() >= 2);
        assertEquals("init", types(sent.get()).get(0));

        // Logs in locally first to get a valid key for the host's initLogin answer.
        Screens.login(game, "player01", "secret01");
        String key = AccountDb.getInstance().getLoginUser().access_key;
        UnityPlayer.sentMessages.clear();
        deliver.accept(new JSONObject().put("type", "initLogin").put("code", 0)
                .put("data", new JSONObject().put("uid", "10001").put("access_key", key).put("uname", "player01")).toString());
        // After the answer, the handler's isLoop flag must be false.
        assertFalse(handler.isLoop);
        // Running the looper lets the answer start YyxLoginActivity, which renews the key before
        // reporting to Unity.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        Screens.nextScreen(YyxLoginActivity.class);
        await(() -> !UnityPlayer.sentMessages.isEmpty());
        // Each sentMessages entry is an array; index 1 holds the Unity method name and index 2 the
        // JSON payload.
        JSONObject login = new JSONObject(UnityPlayer.sentMessages.get(0)[2]);
        assertEquals("OnLoginResult 10001", UnityPlayer.sentMessages.get(0)[1] + " " + login.getString("uid"));
        assertFalse(key.equals(login.getString("access_key")));
        // A later auto login must report the renewed key, not the one from before the silent
        // login.
        MyUnityToAndroid.Instance.doSDKAutoLogin();
        assertEquals(login.getString("access_key"), new JSONObject(last(UnityPlayer.sentMessages)[2]).getString("access_key"));

        // The custom text goes out in the productId field of a custom message.
        handler.customMessage("hello");
        assertEquals("{\"type\":\"custom\",\"productId\":\"hello\"}", last(sent.get()));
        deliver.accept("{\"type\":\"custom\",\"payload\":\"hi\"}");
        assertTrue(logged("cloud message: hi"));

        UnityPlayer.sentMessages.clear();
        // A purchase reaches the host as a pay message carrying gem_60, and the host's pay answer
        // becomes OnPayResult.
        MyUnityToAndroid.Instance.purchaseProduct("{\"product_id\":\"gem_60\"}");
        await(() -> last(sent.get()).contains("\"pay\""));
        assertEquals("gem_60", new JSONObject(last(sent.get())).getString("productId"));
        deliver.accept("{\"type\":\"pay\",\"code\":0,\"msg\":\"paid\"}");
        assertEquals("OnPayResult {\"code\":0,\"msg\":\"paid\"}", Screens.lastUnityMessage());

        // A non-JSON message is only logged with a -1 prefix; the session goes on.
        deliver.accept("not json");
        assertTrue(logged("-1 "));

        // Destroying the activity sends Destroy last and leaves no listener registered.
        controller.destroy();
        assertEquals("Destroy", types(sent.get()).get(sent.get().size() - 1));
        assertNull(attached.get());
    }

    /**
     * Throws if any message is not a JSON object with a type, so a bad outbound message fails the
     * test.
     */
    private static List<String> types(List<String> messages) {
        return messages.stream().map(m -> JsonParser.parseString(m).getAsJsonObject().get("type").getAsString())
                .collect(Collectors.toList());
    }

    /**
     * Throws on an empty list rather than returning null.
     */
    private static <T> T last(List<T> messages) {
        return messages.get(messages.size() - 1);
    }

    /**
     * Searches every message captured by ShadowLog so far for the text.
     */
    private static boolean logged(String text) {
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    @Test
    public void alyHost() throws Exception {
        RemoteData.cloudEnv = true;
        // This host carries bytes, so messages are converted with UTF-8 both ways.
        playInHost(() -> RemoteData.sent.stream().map(b -> new String(b, StandardCharsets.UTF_8)).collect(Collectors.toList()),
                m -> RemoteData.listener.onRemoteData(m.getBytes(StandardCharsets.UTF_8)), () -> RemoteData.listener);
    }

    @Test
    public void weyHost() throws Exception {
        LPMessageSDK.cloudEnv = true;
        playInHost(() -> LPMessageSDK.sent, m -> LPMessageSDK.handler.onReceiveMessage(new LPMessageInfo("h", m)),
                () -> LPMessageSDK.handler);
    }

    @Test
    public void hmyHost() throws Exception {
        // This host is chosen by an access key id rather than a cloudEnv flag.
        MessageSDK.hostAccessKeyId = "pangu-cloud";
        playInHost(() -> MessageSDK.sent, m -> MessageSDK.handler.onReceiveMessage(new MessageInfo("h", m)),
                () -> MessageSDK.handler);
    }

    @Test
    public void aRefusedHostLoginFailsTheLogin() throws Exception {
        LPMessageSDK.cloudEnv = true;
        Screens.startGame();
        await(() -> LPMessageSDK.sent.stream().anyMatch(m -> m.contains("initLogin")));
        // A nonzero host code becomes OnLoginResult with code -1.
        LPMessageSDK.handler.onReceiveMessage(new LPMessageInfo("h", "{\"type\":\"initLogin\",\"code\":1}"));
        await(() -> !UnityPlayer.sentMessages.isEmpty());
        assertEquals("OnLoginResult {\"code\":-1}", Screens.lastUnityMessage());
    }

    @Test
    public void anAppWithoutMetaDataReadsNoAccessKey() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // With metaData removed, reading a key must give null rather than throw.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertNull(CommonTools.getInstance().readApplicationMeta(app, "cloud_access_key_id"));
    }

    @Test
    public void outsideTheCloudTheChannelDoesNotStart() {
        // Outside the cloud, init reports -1 with a start-failure message and sends nothing to the
        // host.
        assertFalse(WeyCloudGameMessageHandler.isRunningWeCloud(RuntimeEnvironment.getApplication()));
        List<String> inits = new ArrayList<>();
        new WeyCloudGameMessageHandler(RuntimeEnvironment.getApplication()).init(new CloudGameMessageListener() {
            public void sdkInit(int code, String msg) { inits.add(code + " " + msg); }
            public void sdkLogin(int code, String data) { }
            public void sdkCustomMessage(String message) { }
        });
        assertEquals("[-1 message server start failure]", inits.toString());
        assertTrue(LPMessageSDK.sent.isEmpty());
    }
}
