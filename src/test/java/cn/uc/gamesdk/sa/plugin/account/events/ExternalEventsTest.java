/*
 * Publishes global events 107 and 127 on GlobalEventPublisher after init, and checks that each
 * opens exactly one SMS login screen.
 */
package cn.uc.gamesdk.sa.plugin.account.events;

import android.app.Activity;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.uc.gamesdk.sa.plugin.account.Host;
import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.account.uc.phone.SmsLoginViewModel;
import cn.uc.gamesdk.sa.plugin.root.inner.DispatcherLocator;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPublisher;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** J17: events 107 (login request) and 127 (open a page class) from other host modules each reach their handler once. */
@RunWith(RobolectricTestRunner.class)
public class ExternalEventsTest {

    @Test
    public void loginRequestAndOpenPageEachOpenOneScreen() throws Exception {
        Host host = new Host().start();
        host.invoke("init", new Bundle());
        GlobalEventPublisher.instance().publish(107, null);
        Activity login = host.openStarted();
        assertNotNull(login.findViewById(R.id.et_login_account));
        // A second started activity would mean the event reached its handler twice.
        assertNull(host.openStarted());
        // DispatcherLocator records what the plug-in sends to the host; 正在登录 is part of the log
        // text the plug-in writes when it turns away a repeated login request.
        assertFalse(DispatcherLocator.recorded().toString().contains("正在登录")); // no second login request

        // Event 127 carries the page class to open; SmsLoginViewModel brings up the same SMS
        // screen as event 107.
        GlobalEventPublisher.instance().publish(127, SmsLoginViewModel.class);
        assertNotNull(host.openStarted().findViewById(R.id.et_login_account));
        assertNull(host.openStarted());
        host.stop();
    }
}
