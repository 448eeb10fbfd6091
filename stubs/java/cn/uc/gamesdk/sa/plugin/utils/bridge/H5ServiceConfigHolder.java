/* Stand-in for the host SDK's H5ServiceConfigHolder (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.bridge;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.api.Service;
import cn.uc.gamesdk.sa.plugin.utils.lib.bridge.webview.BridgeWebView;

/** Registry of the JS-bridge services by name; BridgeWebView looks services up here. */
public class H5ServiceConfigHolder implements BridgeWebView.ServiceConfigLoader {
    private static final H5ServiceConfigHolder INSTANCE = new H5ServiceConfigHolder();

    private final Map<String, Class<? extends Service>> services =
            new ConcurrentHashMap<String, Class<? extends Service>>();

    public static H5ServiceConfigHolder instance() {
        return INSTANCE;
    }

    public void put(String serviceName, Class<? extends Service> cls) {
        services.put(serviceName, cls);
    }

    @Override
    public Class<? extends Service> get(String serviceName) {
        return serviceName == null ? null : services.get(serviceName);
    }
}
