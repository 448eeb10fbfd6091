/* Stand-in for the host SDK's state-machine State (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.statemachine;

import android.os.Message;

/** One state of a StateMachine; every hook runs on the machine's looper. */
public class State {
    public void enter() {
    }

    public void exit() {
    }

    /** @return true when handled; the base handles nothing */
    public boolean processMessage(Message msg) {
        return false;
    }

    public String getName() {
        return getClass().getName();
    }
}
