/*
 * Drives the plug-in through Dispatcher.invoke as the host would, with Host supplying the account
 * server, the game Activity and the recorded callbacks. The controller and session live in statics
 * that every test in this class shares, so tests needing a clean controller call Host.restart
 * right after start. Results are judged by server request counts and callback codes; only the last
 * test reaches inside, reading AccountCommander's private controller field by reflection.
 */
package cn.uc.gamesdk.sa.plugin.account;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;

import cn.uc.gamesdk.sa.iface.open.UCCallbackListener;
import cn.uc.gamesdk.sa.plugin.account.callback.CallbackDispatcher;
import cn.uc.gamesdk.sa.plugin.account.command.AccountCommander;
import cn.uc.gamesdk.sa.plugin.account.login.LoginController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The host's entry point: unknown commands return null, init runs and returns null. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    @Test
    public void unknownCommandReturnsNullAndInitRuns() {
        assertNull(Dispatcher.getInstance().invoke("no_such_command", new Bundle(), null, null));
        // A null command with a null bundle, activity and listener must still return null and not
        // throw.
        assertNull(Dispatcher.getInstance().invoke(null, null, null, null));
        assertNull(Dispatcher.getInstance().invoke("init", new Bundle(), null, null));
    }

    /** init from two host threads at once builds and initializes one controller: one device-history download. */
    @Test
    public void initFromTwoThreadsInitializesOnce() throws Exception {
        Host host = new Host().start();
        // Drops any controller left by an earlier test, so the init calls below really have to
        // build one.
        Host.restart();
        CountDownLatch go = new CountDownLatch(1);
        Thread[] threads = new Thread[2];
        for (int i = 0; i < threads.length; i++) {
            threads[i] = new Thread(() -> {
                try {
                    go.await();
                } catch (InterruptedException e) {
                    return;
                }
                host.invoke("init", new Bundle());
            });
            threads[i].start();
        }
        // Both threads block on the latch until here, so their init calls start as close together
        // as possible.
        go.countDown();
        for (Thread t : threads) t.join(10000);
        host.settle(1000);
        // Two initializations would each request the device history, giving 2 here instead of 1.
        assertEquals(1, host.server.requestCount("sgdevice.deviceHistory"));
        host.stop();
    }

    /** The controller's accountLogin logs in as login does; a result dispatched before the callback is cleared still arrives. */
    @Test
    public void accountLoginOpensTheLoginScreen() throws Exception {
        Host host = new Host().start();
        Host.restart();
        host.invoke("init", new Bundle());
        java.lang.reflect.Field f = AccountCommander.class.getDeclaredField("controller");
        f.setAccessible(true);
        ((LoginController) f.get(null)).accountLogin(new Bundle(), (UCCallbackListener<Bundle>) (code, b) -> host.codes.add(code));
        assertNotNull(host.openStarted());

        // settle then runs the main looper, so any delivery that dispatch posted happens after
        // clearCallback has already run.
        CallbackDispatcher.dispatch(-2, new Bundle());
        CallbackDispatcher.clearCallback();
        host.settle(100);
        assertEquals(Collections.singletonList(-2), host.codes);
        host.stop();
    }
}
