/*
 * Tests the real-name page with nobody logged in: the URL returned by get_real_name_auth_url and
 * its encrypted device info, the CommonService and LoginService bridge actions called through
 * BridgeWebView.invoke as the page would call them, and the codes returned when real-name is
 * disabled, when biz login has no session, for an unknown action, for an Alipay call without
 * authInfo and when the page closes without success. openInitPage opens the page through the init
 * flow, and stop() destroys finished activities and clears SystemConfig after each test.
 */
package cn.uc.gamesdk.sa.plugin.account.realname;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.realname.view.RealNameAuthActivity;
import cn.uc.gamesdk.sa.plugin.account.webview.LoadingView;
import cn.uc.gamesdk.sa.plugin.utils.ex.url.URLEditor;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview.BridgeWebView;
import cn.uc.gamesdk.sa.plugin.utils.lib.config.SystemConfig;
import cn.uc.gamesdk.sa.plugin.utils.utdid.UTDIDUtil;
import localserver.AccountServer;

import static cn.uc.gamesdk.sa.plugin.account.realname.RealNameLoginTest.args;
import static cn.uc.gamesdk.sa.plugin.account.realname.RealNameLoginTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J12 (auth URL), J13 (the page's bridge services) and the real-name error paths, with nobody logged in. */
@RunWith(RobolectricTestRunner.class)
public class RealNamePageTest {
    /**
     * A fresh Host per test instance, started at construction.
     */
    private final Host host = new Host().start();

    @After
    public void stop() {
        host.destroyFinished();
        SystemConfig.instance().clear();
        host.stop();
    }

    /** Opens the auth page for biz init (the server wants it, cancel allowed). */
    private BridgeWebView openInitPage() {
        SystemConfig.instance().put("realNameAuthEnableConfig", "{\"enable\":1}");
        host.server.setStrategy("init", 2);
        host.invoke("start_real_name_authenticate", args("from", "game", "biz", "init"));
        return page(host.openStarted(RealNameAuthActivity.class, 5000));
    }

    /**
     * Parses invoke's string answer as JSON, so it suits only actions that answer at once;
     * alipayAuth answers later and is invoked directly.
     */
    private JSONObject call(BridgeWebView page, String service, String action, String params) throws Exception {
        return new JSONObject(page.invoke(service, action, params, "cb"));
    }

    @Test
    public void authUrlHoldsFromBizAndTheEncryptedDevice() {
        // The base URL already has a query (client=1), so the added parameters must be joined
        // after it.
        Bundle b = args("real_name_url", "https://auth.example/realname?client=1", "from", "game", "biz", "init");
        b.putBoolean("can_cancel", true);
        host.invoke("get_real_name_auth_url", b);
        assertTrue(host.await(() -> !host.codes.isEmpty(), 5000));
        assertEquals(Integer.valueOf(0), host.codes.get(0));
        // On success, data[0] holds the built URL as a string.
        URLEditor url = new URLEditor((String) host.data.get(0));
        assertEquals("game", url.getQuery("from"));
        assertEquals("init", url.getQuery("biz"));
        assertEquals("true", url.getQuery("canCancel"));
        assertEquals("stand_alone_game", url.getQuery("view"));
        // Decrypting encrypt_info with the local server shows it carries the device id from
        // UTDIDUtil and type 2.
        assertEquals("login_name=" + UTDIDUtil.getValue() + "&type=2", AccountServer.decrypt(url.getQuery("encrypt_info")));
    }

    @Test
    public void bridgeServicesAnswerThePage() throws Exception {
        BridgeWebView page = openInitPage();
        assertEquals("android", call(page, "CommonService", "getSdkInfo", "").getJSONObject("data").getString("os"));
        assertEquals(1001, call(page, "CommonService", "getGameInfo", "").getJSONObject("data").getInt("gameId"));
        JSONObject user = call(page, "CommonService", "getCurrUser", "").getJSONObject("data");
        // Nobody is logged in, so getCurrUser reports ucid 0 and an empty accountType.
        assertEquals(0, user.getInt("ucid"));
        assertEquals("", user.getString("accountType"));
        assertTrue(call(page, "CommonService", "getPhoneInfo", "").getBoolean("success"));
        assertTrue(call(page, "CommonService", "getNetworkInfo", "").getBoolean("success"));
        // setPageParams stores a key and value that getPageParams reads back; clearPageParams
        // removes it, leaving no data field.
        call(page, "CommonService", "setPageParams", "{\"key\":\"step\",\"value\":\"2\"}");
        assertEquals("2", call(page, "CommonService", "getPageParams", "{\"key\":\"step\"}").getString("data"));
        call(page, "CommonService", "clearPageParams", "");
        assertFalse(call(page, "CommonService", "getPageParams", "{\"key\":\"step\"}").has("data"));
        call(page, "CommonService", "toast", "{\"msg\":\"请稍候\"}");
        assertTrue(host.await(() -> "请稍候".equals(Host.toast()), 2000));
        // The loading indicator is added to the activity's decor view, so its last child is
        // checked.
        ViewGroup decor = (ViewGroup) ((Activity) page.getContext()).getWindow().getDecorView();
        call(page, "CommonService", "showloadingIndicator", "");
        // Show and hide take effect later, so each is polled.
        assertTrue(host.await(() -> decor.getChildAt(decor.getChildCount() - 1) instanceof LoadingView, 2000));
        call(page, "CommonService", "hideLoadingIndicator", "");
        assertTrue(host.await(() -> !(decor.getChildAt(decor.getChildCount() - 1) instanceof LoadingView), 2000));

        // alipayAuth returns null from invoke; its result reaches the page later as evaluated
        // JavaScript containing auth_code.
        assertNull(page.invoke("LoginService", "alipayAuth", "{\"authInfo\":\"app_id=7\"}", "cb"));
        assertTrue(host.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("auth_code="), 5000));

        call(page, "CommonService", "finishWindow", "{\"success\":true,\"authType\":1}");
        assertTrue(host.await(() -> !host.codes.isEmpty(), 5000));
        assertEquals(Integer.valueOf(200), host.codes.get(0));
        host.invoke("start_real_name_authenticate", args("from", "game", "biz", "init"));
        assertTrue(host.await(() -> host.codes.size() == 2, 5000));
        assertEquals(Integer.valueOf(200), host.codes.get(1)); // the device is remembered: no page
    }

    @Test
    public void errorPaths() throws Exception {
        // Sent before real-name is enabled, so it gets code 1.
        host.invoke("start_real_name_authenticate", args("from", "game", "biz", "init"));
        SystemConfig.instance().put("realNameAuthEnableConfig", "{\"enable\":1}");
        // biz login needs a session; with nobody logged in it gets code 7.
        host.invoke("start_real_name_authenticate", args("from", "game", "biz", "login"));
        assertTrue(host.await(() -> host.codes.size() == 2, 5000));
        assertEquals(Integer.valueOf(1), host.codes.get(0)); // disabled
        assertEquals(Integer.valueOf(7), host.codes.get(1)); // login biz with no sid

        BridgeWebView page = openInitPage();
        // An unknown action answers success false with a message naming the service and the
        // action.
        JSONObject unknown = call(page, "CommonService", "nope", "");
        assertFalse(unknown.getBoolean("success"));
        assertEquals("Service=CommonService,Action=nope not found", unknown.getString("msg"));
        // A missing authInfo is reported back through evaluated JavaScript, not through invoke's
        // return value.
        page.invoke("LoginService", "alipayAuth", "{}", "cb");
        assertTrue(host.await(() -> String.valueOf(shadowOf(page).getLastEvaluatedJavascript()).contains("缺少 authInfo 参数"), 5000));
        call(page, "CommonService", "finishWindow", "{}"); // the person closes the page
        assertTrue(host.await(() -> host.codes.size() == 3, 5000));
        // Closing the page without success gives code 2.
        assertEquals(Integer.valueOf(2), host.codes.get(2));
    }
}
