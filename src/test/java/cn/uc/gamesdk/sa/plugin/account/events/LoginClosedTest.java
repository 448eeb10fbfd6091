package cn.uc.gamesdk.sa.plugin.account.events;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.root.inner.DispatcherLocator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPublisher;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J17: event 136 (login UI closed) clears a login left running, without a callback; a new account_login gets through.
 * J18: the dropped second login is logged to the host through FloaterLog. */
@RunWith(RobolectricTestRunner.class)
public class LoginClosedTest {

    @Test
    public void event136LetsNewLoginThrough() throws Exception {
        Host host = new Host().start();
        host.invoke("account_login", new Bundle());
        assertNotNull(host.openStarted());
        host.invoke("account_login", new Bundle());
        assertNull(host.openStarted());
        assertTrue(DispatcherLocator.recorded().stream().anyMatch(e -> e.command.equals("log_d") // FloaterLog, class`method`text
                && e.data.getString("log_content").equals("Account``正在登录,请不要重复发起登录请求")));

        GlobalEventPublisher.instance().publish(136, null);
        host.invoke("account_login", new Bundle());
        assertNotNull(host.openStarted());
        assertTrue(host.codes.isEmpty());
        host.stop();
    }
}
