/* Stand-in for the host SDK's view-model Property (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.vm;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * An observable value of a view model. Setting it pushes the value into every bound view and tells
 * the owner (attached later by the view model's @VMProp scan), which runs its @VMBindTo methods.
 * Without owner or views the value is just stored.
 */
public class Property<T> {
    /** Told about every change (the owning view model). */
    public interface Observer {
        void onPropertyChanged(String name, Object value);
    }

    protected T value;
    private String name;
    private Observer observer;
    private final List<View> views = new ArrayList<View>();

    public Property() {
    }

    public Property(T value) {
        this.value = value;
    }

    public T get() {
        return value;
    }

    public void set(T v) {
        value = v;
        notifyChanged();
    }

    /** Sets p to v now; the batch only chains further sets. */
    public static <X> Batch set(Property<X> p, X v) {
        return new Batch().set(p, v);
    }

    public static final class Batch {
        public <X> Batch set(Property<X> p, X v) {
            p.set(v);
            return this;
        }

        public void done() {
        }
    }

    /** Called by the view model's scan: gives the property its name and owner. */
    public void attach(String name, Observer observer) {
        this.name = name;
        this.observer = observer;
    }

    /** Binds a view: pushes the current value and starts view-to-property sync where supported. */
    public void bindView(View v) {
        if (views.contains(v)) return;
        views.add(v);
        if (value != null) apply(v, value);
        listen(v);
    }

    /** Drops the views and the owner (view model destroyed). */
    public void detachAll() {
        views.clear();
        observer = null;
    }

    /** Pushes the current value to the views and the owner, on the UI thread. */
    public void notifyChanged() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    notifyChanged();
                }
            });
            return;
        }
        for (View v : new ArrayList<View>(views)) apply(v, value);
        Observer o = observer;
        if (o != null) o.onPropertyChanged(name, value);
    }

    /** Shows the value in a view; plain properties have no view effect. */
    protected void apply(View v, T value) {
    }

    /** Hook for two-way properties to watch the view. */
    protected void listen(View v) {
    }
}
