/* Stand-in for the host SDK's PluginContextWrapper (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;


/** Context for the plug-in's views inside a host activity; remembers that activity. */
public class PluginContextWrapper extends ContextWrapper {
    private Activity hostActivity;

    public PluginContextWrapper(Activity activity) {
        super(activity);
        hostActivity = activity;
    }

    public void setHostActivityContext(Activity activity) {
        hostActivity = activity;
    }

    /** The Activity behind ctx (through wrappers), or null. */
    public static Activity toActivity(Context ctx) {
        while (ctx != null) {
            if (ctx instanceof Activity) {
                return (Activity) ctx;
            }
            if (ctx instanceof PluginContextWrapper && ((PluginContextWrapper) ctx).hostActivity != null) {
                return ((PluginContextWrapper) ctx).hostActivity;
            }
            ctx = ctx instanceof ContextWrapper ? ((ContextWrapper) ctx).getBaseContext() : null;
        }
        return null;
    }
}
