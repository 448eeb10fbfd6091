/* Stand-in for the host SDK's StateMachine (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.statemachine;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * A flat state machine driven by a Handler on the given looper. sendMessage always enqueues;
 * transitionTo takes effect after the current enter/processMessage returns (old exit, new enter).
 */
public class StateMachine {
    private static final int MSG_START = -0x5ab1e;

    private final String name;
    private final Handler handler;
    private final List<State> states = new ArrayList<State>();
    private State initial;
    private State current;
    private State pending;

    protected StateMachine(String name, Looper looper) {
        this.name = name;
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                dispatch(msg);
            }
        };
    }

    public final void addState(State state) {
        if (!states.contains(state)) states.add(state);
    }

    public final void setInitialState(State state) {
        initial = state;
    }

    /** Enters the initial state on the looper (queued like any message). */
    public void start() {
        handler.sendMessage(handler.obtainMessage(MSG_START));
    }

    public final void sendMessage(int what) {
        handler.sendMessage(handler.obtainMessage(what));
    }

    public final void sendMessage(int what, Object obj) {
        handler.sendMessage(handler.obtainMessage(what, obj));
    }

    protected final void transitionTo(State state) {
        pending = state;
    }

    private void dispatch(Message msg) {
        if (msg.what == MSG_START && msg.obj == null && current == null) {
            pending = initial;
        } else if (current == null) {
            Log.w(name, "message " + msg.what + " before start");
        } else if (!current.processMessage(msg)) {
            Log.d(name, "message " + msg.what + " not handled in " + current.getName());
        }
        while (pending != null) {
            State next = pending;
            pending = null;
            if (current != null) current.exit();
            current = next;
            current.enter();
        }
    }
}
