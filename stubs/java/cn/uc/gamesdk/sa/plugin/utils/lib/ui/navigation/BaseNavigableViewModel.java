/* Stand-in for the host SDK's BaseNavigableViewModel (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import org.json.JSONObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.task.NetworkTaskPool;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.Property;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMAction;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMBindTo;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMProp;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMView;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.iface.ILoadingListener;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote.RemoteDataSource;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.data.remote.RemoteResponse;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPipeline;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPublisher;

/**
 * View model of one navigable page. On first use (bind, onEntering, a property call) it scans its
 * classes: @VMProp fields get their name and this model as owner, @VMAction and @VMBindTo
 * methods are collected and @Subscribe methods join the global event registry (until destroy).
 * bind(view) ties the view's @VMBindTo fields/class to properties and actions by name.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class BaseNavigableViewModel implements INavigable {
    private static final String TAG = "ViewModel";
    private static final String BACK_ACTION = "actionBackPressed";

    private INavigator navigator;
    private View rootView;
    private boolean halted;
    private boolean destroyed;

    private Map<String, Property> props; // null until scanned
    private final Map<String, VMProp> propMeta = new HashMap<String, VMProp>();
    private final Map<String, Object> initialValues = new HashMap<String, Object>();
    private final Map<String, Method> actions = new HashMap<String, Method>();
    private final Map<String, List<Method>> bindMethods = new HashMap<String, List<Method>>();
    private final Map<String, RemoteDataSource> dataSources = new HashMap<String, RemoteDataSource>();
    private final Map<String, Integer> loadGeneration = new HashMap<String, Integer>();
    private final Map<View, Set<String>> bound = new IdentityHashMap<View, Set<String>>();
    private final GlobalEventPipeline events = new GlobalEventPipeline();
    private final Property.Observer observer = new Property.Observer() {
        public void onPropertyChanged(String name, Object value) {
            callBindMethods(name, value);
        }
    };

    public BaseNavigableViewModel() {
    }

    public BaseNavigableViewModel(INavigator navigator) {
        this.navigator = navigator;
    }

    public INavigator getNavigator() {
        return navigator;
    }

    /** The navigator's host (an Activity), else the bound view's context; null without both. */
    public Context getContext() {
        Context c = navigator == null ? null : navigator.getAttachedContext();
        return c != null ? c : rootView == null ? null : rootView.getContext();
    }

    public View getNavigableView() {
        return rootView;
    }

    /** Builds the @VMView view through its (Context) constructor; null without @VMView. */
    public View createView(Context context) {
        for (Class<?> c = getClass(); c != null; c = c.getSuperclass()) {
            VMView v = c.getAnnotation(VMView.class);
            if (v == null) continue;
            try {
                return v.view().getConstructor(Context.class).newInstance(context);
            } catch (InvocationTargetException e) {
                throw unchecked(e.getCause());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot build " + v.view(), e);
            }
        }
        return null;
    }

    public void onEntering(boolean enterByBack, Class fromClaz, Params params) {
        scan();
    }

    public void onLeaving(boolean leaveByBack, Params params) {
    }

    public void onLeaved(boolean leaveByBack, Params params) {
    }

    /** Unsubscribes, cancels pending loads and unbinds views. */
    public void destroy() {
        if (destroyed) return;
        destroyed = true;
        events.destroy();
        synchronized (loadGeneration) {
            loadGeneration.clear();
        }
        if (props != null) {
            for (Property p : props.values()) p.detachAll();
        }
        bound.clear();
    }

    public boolean canGoBack() {
        return false;
    }

    public void goBack(Params params) {
    }

    /** Binds the view's class-level and field-level @VMBindTo names (null fields are skipped). */
    public void bind(Object wrapperView) {
        scan();
        if (wrapperView == null) return;
        if (wrapperView instanceof View) {
            if (rootView == null) rootView = (View) wrapperView;
            for (Class<?> c = wrapperView.getClass(); isOwnClass(c); c = c.getSuperclass()) {
                VMBindTo own = c.getAnnotation(VMBindTo.class);
                if (own != null) bindAll((View) wrapperView, own.value());
            }
        }
        for (Class<?> c = wrapperView.getClass(); isOwnClass(c); c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                VMBindTo b = f.getAnnotation(VMBindTo.class);
                if (b == null) continue;
                f.setAccessible(true);
                try {
                    Object v = f.get(wrapperView);
                    if (v instanceof View) bindAll((View) v, b.value());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    private static boolean isOwnClass(Class<?> c) {
        return c != null && c != Object.class && !c.getName().startsWith("android.");
    }

    /** Properties first, so their view sync runs before text-change actions. */
    private void bindAll(View v, String[] names) {
        for (String n : names) if (props.containsKey(n)) bindViewProperty(v, n);
        for (String n : names) if (!props.containsKey(n)) bindViewProperty(v, n);
    }

    /** Binds one view to one property or action name (idempotent); false for unknown names. */
    protected boolean bindViewProperty(View v, String name) {
        scan();
        if (v == null || name == null) return false;
        Set<String> names = bound.get(v);
        if (names == null) bound.put(v, names = new HashSet<String>());
        if (!names.add(name)) return true;
        Property p = props.get(name);
        if (p != null) {
            p.bindView(v);
        } else if (BACK_ACTION.equals(name)) {
            v.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (keyCode != KeyEvent.KEYCODE_BACK) return false;
                    if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) onBackKey();
                    return true;
                }
            });
        } else if (actions.containsKey(name)) {
            wireAction(v, actions.get(name));
        } else {
            Log.w(TAG, getClass().getSimpleName() + " has no property or action " + name);
            names.remove(name);
            return false;
        }
        return true;
    }

    private void onBackKey() {
        if (destroyed) return;
        if (canGoBack()) goBack(null);
        else if (navigator != null) navigator.goBack(null);
    }

    private void wireAction(final View v, final Method m) {
        final VMAction a = m.getAnnotation(VMAction.class);
        switch (a.type()) {
            case 1:
                v.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        invokeAction(m, true, view);
                    }
                });
                break;
            case 8:
                v.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (a.autoKeyboard()) showKeyboard(view, hasFocus);
                        invokeAction(m, false, view, hasFocus);
                    }
                });
                break;
            case 13:
                if (v instanceof TextView) {
                    ((TextView) v).setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        public boolean onEditorAction(TextView tv, int id, KeyEvent e) {
                            boolean done = id == EditorInfo.IME_ACTION_DONE || id == EditorInfo.IME_ACTION_GO
                                    || id == EditorInfo.IME_ACTION_SEND
                                    || (e != null && e.getKeyCode() == KeyEvent.KEYCODE_ENTER);
                            if (done && (e == null || e.getAction() == KeyEvent.ACTION_DOWN)) invokeAction(m, true, tv);
                            return done;
                        }
                    });
                }
                break;
            case 14:
                if (v instanceof TextView) {
                    ((TextView) v).addTextChangedListener(new TextWatcher() {
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                        }

                        public void afterTextChanged(Editable s) {
                            invokeAction(m, false, s);
                        }
                    });
                }
                break;
            default:
                Log.w(TAG, "unknown action type " + a.type() + " of " + a.name());
        }
    }

    private static void showKeyboard(View v, boolean show) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        if (show) imm.showSoftInput(v, 0);
        else imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /** User commands (clicks, done key) are dropped while halted. */
    private void invokeAction(Method m, boolean userCommand, Object... candidates) {
        if (destroyed || (userCommand && halted)) return;
        Object[] args = new Object[m.getParameterTypes().length];
        System.arraycopy(candidates, 0, args, 0, Math.min(args.length, candidates.length));
        call(m, args);
    }

    private void callBindMethods(String name, Object value) {
        List<Method> methods = bindMethods.get(name);
        if (methods == null) return;
        for (Method m : methods) {
            Class<?>[] types = m.getParameterTypes();
            if (types.length == 0) call(m);
            else if (value != null || !types[0].isPrimitive()) call(m, value);
        }
    }

    private Object call(Method m, Object... args) {
        try {
            return m.invoke(this, args);
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RuntimeException unchecked(Throwable t) {
        if (t instanceof RuntimeException) return (RuntimeException) t;
        if (t instanceof Error) throw (Error) t;
        return new RuntimeException(t);
    }

    /** One-time scan of this model's classes (after the subclass fields are initialised). */
    private void scan() {
        if (props != null) return;
        props = new HashMap<String, Property>();
        Set<String> seen = new HashSet<String>();
        for (Class<?> c = getClass(); c != null && c != BaseNavigableViewModel.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                VMProp meta = f.getAnnotation(VMProp.class);
                if (meta == null || props.containsKey(meta.name())) continue;
                f.setAccessible(true);
                Object value;
                try {
                    value = f.get(this);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                if (!(value instanceof Property)) continue;
                Property p = (Property) value;
                p.attach(meta.name(), observer);
                props.put(meta.name(), p);
                propMeta.put(meta.name(), meta);
                initialValues.put(meta.name(), p.get());
            }
            for (Method m : c.getDeclaredMethods()) {
                String sig = m.getName() + Arrays.toString(m.getParameterTypes());
                // an overridden method is invoked virtually, so only its most derived copy counts
                if (!Modifier.isPrivate(m.getModifiers()) && !seen.add(sig)) continue;
                VMAction a = m.getAnnotation(VMAction.class);
                if (a != null && !actions.containsKey(a.name())) {
                    m.setAccessible(true);
                    actions.put(a.name(), m);
                }
                VMBindTo b = m.getAnnotation(VMBindTo.class);
                if (b != null) {
                    m.setAccessible(true);
                    for (String n : b.value()) {
                        if (!bindMethods.containsKey(n)) bindMethods.put(n, new ArrayList<Method>());
                        bindMethods.get(n).add(m);
                    }
                }
            }
        }
        if (!destroyed) events.scanGlobalSubscriber(this, BaseNavigableViewModel.class);
    }

    /** Loads the named data-source properties (load flag 16); re-pushes the value of the others. */
    protected void onPropertiesChanged(String... names) {
        scan();
        for (String name : names) {
            VMProp meta = propMeta.get(name);
            if (meta != null && (meta.load() & VMProp.LOAD_ON_DEMAND) != 0 && meta.dataSource() != Void.class) {
                startLoad(name);
            } else if (props.containsKey(name)) {
                props.get(name).notifyChanged();
            }
        }
    }

    /** Cancels a pending load of each name and sets it back to its value at scan time. */
    protected void onPropertiesReset(String... names) {
        scan();
        for (String name : names) {
            nextGeneration(name);
            Property p = props.get(name);
            if (p != null) p.set(initialValues.get(name));
        }
    }

    /** While halted, clicks and done keys are ignored (property updates and events still run). */
    protected void halt() {
        halted = true;
    }

    protected void release() {
        halted = false;
    }

    /** Global publish: reaches every subscriber of every pipeline. */
    protected void publish(int id, Object arg) {
        GlobalEventPublisher.instance().publish(id, arg);
    }

    private int nextGeneration(String name) {
        synchronized (loadGeneration) {
            Integer g = loadGeneration.get(name);
            int next = g == null ? 1 : g + 1;
            loadGeneration.put(name, next);
            return next;
        }
    }

    private boolean isCurrent(String name, int generation) {
        synchronized (loadGeneration) {
            Integer g = loadGeneration.get(name);
            return !destroyed && g != null && g == generation;
        }
    }

    /**
     * onBegin on the UI thread, the request on the network pool, then (on the UI thread, unless
     * reset or destroyed meanwhile) the response is stored and onLoaded(name, ok, response) runs.
     */
    private void startLoad(final String name) {
        final Property p = props.get(name);
        final RemoteDataSource source = dataSource(name);
        if (p == null || source == null || destroyed) return;
        final int generation = nextGeneration(name);
        final ILoadingListener listener = this instanceof ILoadingListener ? (ILoadingListener) this : null;
        final Handler main = new Handler(Looper.getMainLooper());
        if (listener != null) {
            Runnable begin = new Runnable() {
                public void run() {
                    if (isCurrent(name, generation)) listener.onBegin(name);
                }
            };
            if (Looper.myLooper() == Looper.getMainLooper()) begin.run();
            else main.post(begin);
        }
        NetworkTaskPool.execute(new Runnable() {
            public void run() {
                final RemoteResponse<JSONObject> response = source.fetch();
                main.post(new Runnable() {
                    public void run() {
                        if (!isCurrent(name, generation)) return;
                        p.set(response);
                        if (listener != null) listener.onLoaded(name, response.code == 1, response);
                    }
                });
            }
        });
    }

    /** The property's data source; an inner class gets this model as its enclosing instance. */
    private RemoteDataSource dataSource(String name) {
        RemoteDataSource ds = dataSources.get(name);
        if (ds != null) return ds;
        Class<?> type = propMeta.get(name).dataSource();
        try {
            for (Constructor<?> k : type.getDeclaredConstructors()) {
                Class<?>[] t = k.getParameterTypes();
                k.setAccessible(true);
                if (t.length == 1 && t[0].isInstance(this)) ds = (RemoteDataSource) k.newInstance(this);
                else if (t.length == 0) ds = (RemoteDataSource) k.newInstance();
                if (ds != null) break;
            }
        } catch (InvocationTargetException e) {
            throw unchecked(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + type, e);
        }
        if (ds == null) throw new IllegalStateException("no usable constructor in " + type);
        dataSources.put(name, ds);
        return ds;
    }
}
