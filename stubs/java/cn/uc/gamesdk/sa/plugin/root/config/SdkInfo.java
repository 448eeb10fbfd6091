/* Stand-in for the host SDK's SdkInfo (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.root.config;

/** Version of the host SDK. */
public class SdkInfo {
    public static final String VERSION = "1.0.0";
}
