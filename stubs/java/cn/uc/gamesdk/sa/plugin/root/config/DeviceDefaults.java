/* Stand-in for the host SDK's DeviceDefaults (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.root.config;

/** Values the host keeps for the device and process; the mutable ones are set by the host. */
public class DeviceDefaults {
    /** JSON of the launch arguments a game centre passed in; the plug-in reads it once and clears it. */
    public static String pullUpInfo = "";
    /** Extra context attached to error reports. */
    public static String errorContext = "";
    public static String errorExtra = "";
    /** Device id used when no other device id is known. */
    public static final String DEFAULT_DEVICE_ID = "000000000000000";
}
