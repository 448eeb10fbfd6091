/* Stand-in for the host SDK's JsonObject (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.gson;

/** Only used as a type argument by the plug-in. */
public class JsonObject {
}
