/* Stand-in for the host SDK's SDKDatabase (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model;

import cn.uc.gamesdk.sa.plugin.utils.lib.sqlite.Database;

/** The SDK's two databases: internal (app-private) and external (shared between games; here a second app-private file). */
public class SDKDatabase {
    private static final SDKDatabase INSTANCE = new SDKDatabase();
    private final Database internal = new Database("ucgamesdk_internal.db");
    private final Database external = new Database("ucgamesdk_external.db");

    public static SDKDatabase instance() {
        return INSTANCE;
    }

    public Database getInternal() {
        return internal;
    }

    public Database getExternal() {
        return external;
    }
}
