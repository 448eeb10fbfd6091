/* Stand-in for the host SDK's Params (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.collection;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * An int-keyed value map. obtain() takes one from a small pool and recycle() gives it back, so a
 * receiver must read or copy it before returning. bolt() makes one outside the pool for
 * asynchronous consumers; recycle() on it does nothing.
 */
public class Params {
    private static final int POOL_MAX = 16;
    private static final List<Params> POOL = new ArrayList<Params>();

    private final TreeMap<Integer, Object> values = new TreeMap<Integer, Object>();
    private final boolean bolted;
    private boolean recycled;

    private Params(boolean bolted) {
        this.bolted = bolted;
    }

    public static Params obtain() {
        synchronized (POOL) {
            if (!POOL.isEmpty()) {
                Params p = POOL.remove(POOL.size() - 1);
                p.recycled = false;
                return p;
            }
        }
        return new Params(false);
    }

    public static Params obtain(int key, Object value) {
        return obtain().put(key, value);
    }

    /** A pooled copy of src (empty when src is null). */
    public static Params obtain(Params src) {
        return obtain().putAll(src);
    }

    public static Params bolt() {
        return new Params(true);
    }

    public static Params bolt(int key, Object value) {
        return bolt().put(key, value);
    }

    public static Params bolt(Params src) {
        return bolt().putAll(src);
    }

    /** The value under key, or def when p is null or the key is absent or null. */
    public static <T> T get(Params p, int key, T def) {
        return p == null ? def : p.get(key, def);
    }

    public synchronized Params put(int key, Object value) {
        values.put(key, value);
        return this;
    }

    public synchronized Object get(int key) {
        return values.get(key);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T get(int key, T def) {
        Object v = values.get(key);
        return v == null ? def : (T) v;
    }

    public void recycle() {
        if (bolted) return;
        synchronized (this) {
            if (recycled) return;
            recycled = true;
            values.clear();
        }
        synchronized (POOL) {
            if (POOL.size() < POOL_MAX) POOL.add(this);
        }
    }

    private Params putAll(Params src) {
        if (src != null && src != this) {
            TreeMap<Integer, Object> copy;
            synchronized (src) {
                copy = new TreeMap<Integer, Object>(src.values);
            }
            synchronized (this) {
                values.putAll(copy);
            }
        }
        return this;
    }

    @Override
    public synchronized String toString() {
        return "Params" + values;
    }
}
