/* Stand-in for the host SDK's PrefKey (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.settings;

/** Base of the preference-key holders; subclasses add nested key constants. */
public class PrefKey {
    public PrefKey() {
    }
}
