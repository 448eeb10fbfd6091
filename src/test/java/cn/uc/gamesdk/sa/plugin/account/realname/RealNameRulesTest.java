package cn.uc.gamesdk.sa.plugin.account.realname;

import android.app.Activity;
import android.os.Bundle;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.realname.auth.RealNameManager;
import cn.uc.gamesdk.sa.plugin.account.realname.view.RealNameAuthActivity;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview.BridgeWebView;
import cn.uc.gamesdk.sa.plugin.utils.lib.config.SystemConfig;
import cn.uc.gamesdk.sa.plugin.utils.utdid.UTDIDUtil;

import static cn.uc.gamesdk.sa.plugin.account.realname.RealNameLoginTest.args;
import static cn.uc.gamesdk.sa.plugin.account.realname.RealNameLoginTest.page;
import static org.junit.Assert.*;

/** J11 rules with a logged-in account: optional strategy, an init page closed before login, sync, server state. */
@RunWith(RobolectricTestRunner.class)
public class RealNameRulesTest {
    private Host host;
    private int ucid;

    @Before
    public void start() throws Exception {
        host = new Host().start();
        Host.restart(); // the methods share the plug-in's statics
        host.invoke("init", new Bundle());
        host.invoke("account_login", new Bundle());
        host.smsLogin(host.openStarted(), "13800138000"); // real-name still disabled
        ucid = host.server.accountByName("13800138000").ucid;
        SystemConfig.instance().put("realNameAuthEnableConfig", "{\"enable\":1}");
    }

    @After
    public void stop() {
        host.destroyFinished();
        SystemConfig.instance().clear();
        host.stop();
    }

    /** Runs a check for biz: the auth page if it opened, else null with the result in last(). */
    private BridgeWebView check(String biz) {
        host.destroyFinished(); // Android destroys the finished loading page, freeing LoadingActivity
        int n = host.codes.size();
        host.invoke("start_real_name_authenticate", args("from", "game", "biz", biz));
        Activity[] a = new Activity[1];
        assertTrue(host.await(() -> host.codes.size() > n || (a[0] = host.openStarted()) instanceof RealNameAuthActivity, 5000));
        return a[0] instanceof RealNameAuthActivity ? page(a[0]) : null;
    }

    private int finish(BridgeWebView page, String result) {
        assertNotNull("the auth page did not open", page);
        int n = host.codes.size();
        page.invoke("CommonService", "finishWindow", result, "1");
        assertTrue(host.await(() -> host.codes.size() > n, 5000));
        return last();
    }

    private int last() {
        return host.codes.get(host.codes.size() - 1);
    }

    @Test
    public void optionalStrategyClosedInitPageAndServerState() {
        host.server.setStrategy("init", 3);
        int[] code = {-1};
        new RealNameManager().queryStrategy("init", (c, strategy) -> code[0] = strategy != null ? c : -3);
        assertTrue(host.await(() -> code[0] != -1, 5000));
        assertEquals(1, code[0]); // a known strategy comes with the server's success code
        assertNull(check("init"));
        assertEquals(1, last()); // optional: not required, no page
        host.server.setStrategy("init", 2);
        assertEquals(2, finish(check("init"), "{}")); // the person closes the init page
        host.server.setStrategy("login", 1);
        assertNull(check("login"));
        assertEquals(6, last()); // closed at init
        assertEquals(2, finish(check("login"), "{}")); // the flag was cleared: the page opens again
        host.server.setRealName(ucid, true);
        assertNull(check("login"));
        assertEquals(200, last()); // real-named on the server
    }

    @Test
    public void deviceAuthenticatedOnThePageIsSyncedToTheAccount() {
        host.server.setStrategy("init", 2);
        BridgeWebView init = check("init");
        host.server.authenticateDevice(UTDIDUtil.getValue());
        assertEquals(200, finish(init, "{\"success\":true,\"authType\":1}"));
        host.server.setStrategy("login", 1);
        assertNull(check("login"));
        assertEquals(200, last());
        assertEquals(1, host.server.requestCount("collect.syncRealName"));
        assertTrue(host.server.account(ucid).realName);
    }
}
