/* Stand-in for the host SDK's CommonConst (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.constants;

public class CommonConst {
    public static final String SDK_VERSION = "1.0.0";
    public static final String FROM = "sasdk";
}
