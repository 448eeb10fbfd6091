package cn.uc.gamesdk.sa.plugin.account;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertNull;

/** The host's entry point: unknown commands return null, init runs and returns null. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherTest {

    @Test
    public void unknownCommandReturnsNullAndInitRuns() {
        assertNull(Dispatcher.getInstance().invoke("no_such_command", new Bundle(), null, null));
        assertNull(Dispatcher.getInstance().invoke(null, null, null, null));
        assertNull(Dispatcher.getInstance().invoke("init", new Bundle(), null, null));
    }
}
