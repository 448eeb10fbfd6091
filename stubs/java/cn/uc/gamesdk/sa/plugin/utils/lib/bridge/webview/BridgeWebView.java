/* Stand-in for the host SDK's BridgeWebView (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.BridgeInterface;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.Service;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.ServiceResult;

/**
 * A WebView whose page can call native Services: JS object "bridge", method
 * invoke(service, action, paramsJson, callbackId). A synchronous action returns the result JSON;
 * an asynchronous one returns null and later calls window.bridgeCallback(callbackId, result)
 * on the page.
 */
public class BridgeWebView extends WebView implements BridgeInterface, IWebContainer {

    /** Finds a Service class by its registered name. */
    public interface ServiceConfigLoader {
        Class<? extends Service> get(String serviceName);
    }

    private static final String TAG = "BridgeWebView";
    private static volatile ServiceConfigLoader loader;
    private static final ExecutorService WORKERS = Executors.newCachedThreadPool();

    private volatile IWebContainer container;

    public static void setServiceConfigLoader(ServiceConfigLoader l) {
        loader = l;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public BridgeWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(this, "bridge");
    }

    public void setWebContainer(IWebContainer c) {
        container = c;
    }

    @Override
    public void onExitSDK(final JSONObject params) {
        final IWebContainer c = container;
        if (c == null) {
            return;
        }
        if (UIHandler.nowOn()) {
            c.onExitSDK(params);
        } else {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    c.onExitSDK(params);
                }
            });
        }
    }

    @JavascriptInterface
    public String invoke(String serviceName, final String action, String paramsJson, final String callbackId) {
        ServiceConfigLoader l = loader;
        Class<? extends Service> cls = l == null ? null : l.get(serviceName);
        if (cls == null) {
            return failure("Service=" + serviceName + " not found");
        }
        final Service service;
        final JSONObject params;
        try {
            service = cls.newInstance();
            params = paramsJson == null || paramsJson.trim().isEmpty()
                    ? new JSONObject() : new JSONObject(paramsJson);
        } catch (Exception e) {
            return failure("Service=" + serviceName + ",Error=" + e);
        }
        service.setContext(this);
        if (service.isSynch(action)) {
            return run(service, action, params, callbackId);
        }
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final String result = BridgeWebView.this.run(service, action, params, callbackId);
                final String js = "window.bridgeCallback&&window.bridgeCallback("
                        + JSONObject.quote(callbackId) + "," + result + ");";
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        evaluateJavascript(js, null);
                    }
                });
            }
        });
        return null;
    }

    private String run(Service service, String action, JSONObject params, String callbackId) {
        try {
            ServiceResult r = service.execute(action, params, callbackId);
            return r == null ? failure("Action=" + action + " gave no result") : r.getJSONString();
        } catch (RuntimeException e) {
            Log.w(TAG, "service failed: " + action, e);
            return failure("Action=" + action + ",Error=" + e);
        }
    }

    private static String failure(String msg) {
        JSONObject o = new JSONObject();
        try {
            o.put("success", false);
            o.put("msg", msg);
        } catch (Exception ignored) {
        }
        return new ServiceResult(ServiceResult.Status.ERROR, o).getJSONString();
    }
}
