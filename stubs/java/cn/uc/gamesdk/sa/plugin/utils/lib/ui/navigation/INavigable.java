/* Stand-in for the host SDK's INavigable (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation;

import android.content.Context;
import android.view.View;

import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;

/** A page of a navigation stack (see INavigator for the lifecycle order). */
@SuppressWarnings("rawtypes")
public interface INavigable {
    View createView(Context context);

    void bind(Object wrapperView);

    View getNavigableView();

    void onEntering(boolean enterByBack, Class fromClaz, Params params);

    void onLeaving(boolean leaveByBack, Params params);

    void onLeaved(boolean leaveByBack, Params params);

    void destroy();

    /** True when the page handles the back key itself, through goBack(Params). */
    boolean canGoBack();

    void goBack(Params params);
}
