/*
 * Checks real-name authentication with biz "login" after an SMS login. While real-name is off the
 * login ends at once; after it is enabled in SystemConfig and the server's login strategy is set
 * to 1, start_real_name_authenticate opens RealNameAuthActivity, whose URL carries biz, from and
 * canCancel=false inside target_redirect_uri. A successful finishWindow from the page gives code
 * 200 and a toast, and a repeat request returns 200 without opening a page. args and page are
 * static helpers reused by the other real-name tests.
 */
package cn.uc.gamesdk.sa.plugin.account.realname;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.realname.view.RealNameAuthActivity;
import cn.uc.gamesdk.sa.plugin.utils.ex.url.URLEditor;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview.BridgeWebView;
import cn.uc.gamesdk.sa.plugin.utils.lib.config.SystemConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J11 with biz login: after an SMS login the server wants real-name; the auth page ends with success. */
@RunWith(RobolectricTestRunner.class)
public class RealNameLoginTest {
    /**
     * Started at construction; JUnit builds a new instance for each test, so each test gets a
     * fresh Host that stop() ends.
     */
    private final Host host = new Host().start();

    @After
    public void stop() {
        host.stop();
    }

    /**
     * Reads kv as key, value pairs: args("a","1") puts a=1; with an odd count kv[i + 1] runs past
     * the end and throws.
     */
    static Bundle args(String... kv) {
        Bundle b = new Bundle();
        for (int i = 0; i < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    /**
     * Expects the BridgeWebView as the first child of the activity's content view; the cast fails
     * for any other layout.
     */
    static BridgeWebView page(Activity a) {
        return (BridgeWebView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void requiredAuthOpensThePageAndItsSuccessIsRemembered() throws Exception {
        host.invoke("init", new Bundle());
        host.invoke("account_login", new Bundle());
        host.smsLogin(host.openStarted(), "13800138000");
        assertEquals(Integer.valueOf(0), host.codes.get(0)); // real-name disabled: login ends at once

        SystemConfig.instance().put("realNameAuthEnableConfig", "{\"enable\":1}");
        host.server.setStrategy("login", 1);
        host.invoke("start_real_name_authenticate", args("from", "game", "biz", "login"));
        Activity auth = host.openStarted(RealNameAuthActivity.class, 5000);
        String url = shadowOf(page(auth)).getLastLoadedUrl();
        // The parameters are nested: the outer URL's target_redirect_uri value is itself a URL and
        // is parsed again to read them.
        URLEditor inner = new URLEditor(new URLEditor(url).getQuery("target_redirect_uri"));
        assertEquals("login", inner.getQuery("biz"));
        assertEquals("game", inner.getQuery("from"));
        assertEquals("false", inner.getQuery("canCancel"));

        // Calls the bridge as the page would, with "1" as the callback id.
        page(auth).invoke("CommonService", "finishWindow", "{\"success\":true,\"authType\":1,\"isFirstTime\":true}", "1");
        assertTrue(host.await(() -> host.codes.size() == 2, 5000));
        assertEquals(Integer.valueOf(200), host.codes.get(1));
        assertEquals("实名认证成功", Host.toast());
        assertTrue(auth.isFinishing());

        host.invoke("start_real_name_authenticate", args("from", "game", "biz", "login"));
        assertTrue(host.await(() -> host.codes.size() == 3, 5000));
        assertEquals(Integer.valueOf(200), host.codes.get(2));
        // openStarted() returns null because no new activity was started.
        assertNull(host.openStarted());
    }
}
