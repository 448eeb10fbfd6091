/* Stand-in for the host SDK's ActivityUtil (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;

public class ActivityUtil {

    /**
     * Starts activityClassName, a class in the app of ctx (packageName is the Java package of the
     * module, used only for the log). A null ctx means the app context, a null intent a new one.
     * NEW_TASK is added when ctx is not an Activity. Returns false when the activity is unknown.
     */
    public static boolean openActivity(Context ctx, Intent intent, String packageName, String activityClassName) {
        if (ctx == null) {
            ctx = AppContextHelper.appContext();
        }
        if (intent == null) {
            intent = new Intent();
        }
        intent.setClassName(ctx, activityClassName);
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Log.w("ActivityUtil", "cannot open " + activityClassName + " of " + packageName, e);
            return false;
        }
    }
}
