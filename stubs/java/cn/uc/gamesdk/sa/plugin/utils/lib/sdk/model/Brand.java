/* Stand-in for the host SDK's Brand (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.sdk.model;

/** The current distribution brand (e.g. "UC"). */
public class Brand {
    private static volatile String current = "UC";

    public static void setCurrent(String brand) {
        current = brand;
    }

    public static String current() {
        return current;
    }
}
