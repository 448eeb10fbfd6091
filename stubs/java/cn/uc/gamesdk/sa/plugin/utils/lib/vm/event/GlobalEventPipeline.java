/* Stand-in for the host SDK's global event pipeline (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm.event;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * A set of @Subscribe registrations in the one global registry. Every publisher (this class,
 * GlobalEventPublisher, view models) reaches every registration; destroy() removes only the
 * registrations made through this pipeline.
 */
public class GlobalEventPipeline {
    private static final String TAG = "GlobalEvent";
    private static final List<Registration> REGISTRY = new ArrayList<Registration>();

    private static final class Registration {
        final GlobalEventPipeline pipeline;
        final Object target;
        final Method method;
        final int eventId;
        final int on;
        volatile boolean active = true;

        Registration(GlobalEventPipeline pipeline, Object target, Method method, Subscribe s) {
            this.pipeline = pipeline;
            this.target = target;
            this.method = method;
            this.eventId = s.eventID();
            this.on = s.on();
        }
    }

    /** Registers the @Subscribe methods of target's class and all its superclasses. */
    public void scanGlobalSubscriber(Object target) {
        scanGlobalSubscriber(target, null);
    }

    /** Registers the @Subscribe methods of target's classes below stop (stop excluded). */
    public void scanGlobalSubscriber(Object target, Class<?> stop) {
        if (target == null) return;
        List<String> seen = new ArrayList<String>();
        for (Class<?> c = target.getClass(); c != null && c != stop && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                Subscribe s = m.getAnnotation(Subscribe.class);
                if (s == null || m.getParameterTypes().length > 1) continue;
                String sig = m.getName() + java.util.Arrays.toString(m.getParameterTypes());
                if (seen.contains(sig)) continue; // overridden in a subclass: invoked virtually once
                seen.add(sig);
                m.setAccessible(true);
                synchronized (REGISTRY) {
                    if (!isRegistered(target, m)) REGISTRY.add(new Registration(this, target, m, s));
                }
            }
        }
    }

    private static boolean isRegistered(Object target, Method m) {
        for (Registration r : REGISTRY) {
            if (r.target == target && r.method.equals(m)) return true;
        }
        return false;
    }

    public void publish(int id, Object arg) {
        dispatch(null, id, arg);
    }

    public void destroy() {
        synchronized (REGISTRY) {
            for (int i = REGISTRY.size() - 1; i >= 0; i--) {
                Registration r = REGISTRY.get(i);
                if (r.pipeline == this) {
                    r.active = false;
                    REGISTRY.remove(i);
                }
            }
        }
    }

    static void dispatch(GlobalEventPipeline only, int id, final Object arg) {
        List<Registration> matches = new ArrayList<Registration>();
        synchronized (REGISTRY) {
            for (Registration r : REGISTRY) {
                if (r.eventId == id && (only == null || r.pipeline == only)) matches.add(r);
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (final Registration r : matches) {
            if (r.on == Subscribe.UI_THREAD && !onMain) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    public void run() {
                        deliver(r, arg);
                    }
                });
            } else {
                deliver(r, arg);
            }
        }
    }

    private static void deliver(Registration r, Object arg) {
        if (!r.active) return;
        Class<?>[] types = r.method.getParameterTypes();
        try {
            if (types.length == 0) {
                r.method.invoke(r.target);
            } else if (arg == null && types[0].isPrimitive()) {
                Log.w(TAG, "event " + r.eventId + ": null for primitive parameter of " + r.method.getName());
            } else {
                r.method.invoke(r.target, arg);
            }
        } catch (InvocationTargetException e) {
            Log.e(TAG, "subscriber " + r.method + " of event " + r.eventId + " failed", e.getCause());
            e.getCause().printStackTrace();
        } catch (Exception e) {
            Log.e(TAG, "cannot deliver event " + r.eventId + " to " + r.method, e);
        }
    }
}
