/* Stand-in for the host SDK's NavigationStackActivity (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.stack;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;

/**
 * Activity hosting a navigation stack of view-model pages. While the stack has pages, the back
 * key goes to the top page (never to onKeyDown). onCreate sets no content view.
 */
public class NavigationStackActivity extends Activity {
    protected NavigationStack navigationStack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigationStack = new NavigationStack(this);
    }

    public Activity getMySelf() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    /** Builds the base page in this activity and enters it with params (read synchronously). */
    public boolean startBaseNavigable(Activity host, Class<? extends INavigable> base, Params params) {
        return navigationStack.start(base, params);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && navigationStack != null && !navigationStack.isEmpty()) {
            if (event.getAction() == KeyEvent.ACTION_UP && !event.isCanceled()) navigationStack.onBackKey();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        if (navigationStack == null || !navigationStack.onBackKey()) super.onBackPressed();
    }

    /** Tears the stack down (pages leave by back with null params) unless already destroyed. */
    @Override
    public void onDestroy() {
        if (navigationStack != null) navigationStack.teardown(null);
        super.onDestroy();
    }
}
