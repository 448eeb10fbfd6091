/*
 * Hosts account screens in one activity, in one of two modes chosen by the "activityCreationID"
 * extra. startNavigation parks a copy of the caller's Params in the static pendingParams map,
 * keyed by the navigable class's hash code, and launches the activity. handleIntent then takes
 * those Params back out and starts the navigation stack from that class. startH5 instead passes
 * H5_ACTIVITY_ID and a URL, and the activity builds a title bar over a WebPanel. The h5Mode field
 * set in handleIntent decides how onKeyDown treats back, and an intent that yields no screen makes
 * the activity finish itself.
 */
package cn.uc.gamesdk.sa.plugin.account.uc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.account.Dispatcher;
import cn.uc.gamesdk.sa.plugin.account.drawable.ShapeDrawableLoader;
import cn.uc.gamesdk.sa.plugin.account.common.FloaterLog;
import cn.uc.gamesdk.sa.plugin.account.webview.WebPanel;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.activity.ActivityUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.AppContextHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.DrawableUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.account.util.ColorUtil2;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.plugin.PluginContextWrapper;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.INavigable;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.navigation.stack.NavigationStackActivity;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.event.GlobalEventPublisher;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 登陆界面框架Activity,通过参数区别显示界面ViewModel.
 */
public class AccountMainActivity extends NavigationStackActivity {

    private static final String TAG = "AccountMainActivity";

    /** 
     * 通过Intent传递的creationID, 用于区分显示H5页面还是ViewModel.
     * */
    private static final int H5_ACTIVITY_ID = 10086;

    /**
     * The value 1 is passed to requestWindowFeature and is also reused as the title bar's view id,
     * which the web panel's BELOW rule refers to.
     */
    private static final int NO_TITLE_FEATURE = 1;

    /**
     * Height in dp, converted with dip2Px both for the bar itself and for the margins of the close
     * and back buttons.
     */
    public static int titleBarHeight = 44;

    /** 缓存启动页面用到的Params. */
    private static Map<Integer, Params> pendingParams = Collections
            .synchronizedMap(new HashMap<Integer, Params>());

    private RelativeLayout titleBar = null;

    private RelativeLayout rootLayout = null;

    /**
     * Only created in H5 mode; it stays null in navigation mode.
     */
    private WebPanel webView = null;

    // 0=登录流程；H5_ACTIVITY_ID=H5流程。
    private int h5Mode = 0;

    /**
     * Off the UI thread it posts itself and returns true at once, so true only means the launch
     * was scheduled. The map key is baseVM.hashCode(), so a second call with the same class before
     * the activity reads the entry replaces the earlier Params.
     */
    public static boolean startNavigation(final Class<? extends INavigable> baseVM, Params src) {
        // The caller keeps its own src; this copy is the one stored and later recycled by
        // handleIntent once navigation has started.
        final Params params = Params.obtain(src);
        params.put(16, baseVM);

        if (!UIHandler.nowOn()) {
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    startNavigation(baseVM, params);
                }
            });
            return true;
        }

        int id = baseVM.hashCode();
        pendingParams.put(id, params);
        String pkgName = Dispatcher.class.getPackage().getName();
        return launchActivity(id, pkgName, AccountMainActivity.class.getName());
    }

    /**
     * 启动Activity.
     * 
     * @param creationID Activity标识.
     * @param pkgName 包名.
     * @param activityName Activity类名.
     * @return 总是返回true.
     */
    protected static boolean launchActivity(int creationID, String pkgName, String activityName) {
        Intent intent = new Intent();
        intent.putExtra("activityCreationID", creationID);
        // NEW_TASK is required because the start comes from the application context rather than an
        // activity; CLEAR_TASK drops whatever was already in that task before the new instance
        // starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        ActivityUtil.openActivity(AppContextHelper.appContext(), intent, pkgName, activityName);
        return true;
    }

    /**
     * Always returns true; an empty URL is only rejected later in handleIntent, where the activity
     * then finishes itself.
     */
    public static boolean startH5(String url) {
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        String pkgName = Dispatcher.class.getPackage().getName();
        intent.putExtra("activityCreationID", H5_ACTIVITY_ID);
        intent.putExtra("h5ActivityUrl", url);

        /** 启动Activity. */
        String activityName = AccountMainActivity.class.getName();
        ActivityUtil.openActivity(AppContextHelper.appContext(), intent, pkgName, activityName);

        return true;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FloaterLog.debug(TAG, "onCreate", "AccountMainActivity.onCreate");

        getMySelf().requestWindowFeature(NO_TITLE_FEATURE);

        // 分析截获的Intent数据,根据不同的creationID启动界面.

        if (!handleIntent(getIntent())) {
            // Posted, so finish runs only after onCreate has returned.
            UIHandler.post(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

    }

    /**
     * Does not call super, so an intent delivered to an existing instance is dropped; the screen
     * is chosen only from the launching intent in onCreate.
     */
    public void onNewIntent(Intent intent) {
        // 忽略新的Intent
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 发送onActivityResult事件到框架内部.
        Params params = Params.bolt();
        // Republishes the result as global event 6, with request code, result code and data under
        // keys 11, 12 and 13.
        params.put(11, requestCode);
        params.put(12, resultCode);
        params.put(13, data);
        GlobalEventPublisher.instance().publish(6, params);
    }

    private void createTitleBar(Context context) {
        titleBar = new RelativeLayout(context);
        titleBar.setBackgroundColor(ColorUtil2.parseColor("#282828"));

        TextView divider = new TextView(context);
        divider.setBackgroundColor(ColorUtil2.parseColor("#d5d5d5"));
        // A one-pixel-high divider pinned to the bottom of the bar.
        LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        titleBar.addView(divider, dividerParams);

        int padding = ResolutionUtil.dip2Px(3);
        TextView _viewTitle = new TextView(context);
        _viewTitle.setGravity(Gravity.CENTER_VERTICAL);
        _viewTitle.setText("帮助");
        _viewTitle.setTextColor(Color.WHITE);
        // The 18 dp size is converted to pixels and then to sp, because setTextSize takes sp.
        _viewTitle
                .setTextSize(ResolutionUtil.px2sp(context, ResolutionUtil.dip2px(context, 18)));
        _viewTitle.setPadding(0, padding, 0, padding);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        titleBar.addView(_viewTitle, layoutParams);

        ImageView btnClose = new ImageView(context);
        Drawable closeDrawable = DrawableUtil.composeStateDrawable(ShapeDrawableLoader
                .getInstance().load("float_head_icon_close.png"), ShapeDrawableLoader.getInstance()
                .load("float_head_icon_close_press.png"));
        btnClose.setBackgroundDrawable(closeDrawable);
        btnClose.setScaleType(ScaleType.FIT_END);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        int iconWidth = ResolutionUtil.dip2Px(26);
        // Centres each 26 dp icon in a square as wide as the bar is tall. With titleBarHeight 44
        // at density 2 this is (88 - 52) / 2 = 18 px, that is 9 dp on each side.
        int horizontalMargin = (ResolutionUtil.dip2Px(titleBarHeight) - iconWidth) / 2;
        RelativeLayout.LayoutParams closeParams = new LayoutParams(iconWidth, iconWidth);
        closeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        closeParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        closeParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        titleBar.addView(btnClose, closeParams);

        ImageView btnBack = new ImageView(context);
        Drawable backNormal = ShapeDrawableLoader.getInstance().load("float_head_icon_back.png");
        Drawable backPress = ShapeDrawableLoader.getInstance().load(
                "float_head_icon_back_press.png");
        Drawable backDrawable = DrawableUtil.composeStateDrawable(backNormal, backPress);
        btnBack.setBackgroundDrawable(backDrawable);
        btnBack.setScaleType(ScaleType.FIT_END);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a synthetic ACTION_DOWN back key through onKeyDown, so the button follows
                // the same H5 history handling as the hardware key.
                onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_BACK));
            }
        });
        RelativeLayout.LayoutParams backParams = new LayoutParams(iconWidth, iconWidth);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        backParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        backParams.setMargins(horizontalMargin, 0, horizontalMargin, 0);
        titleBar.addView(btnBack, backParams);

        // Must be set before showH5Page adds the web panel, whose BELOW rule looks up this id.
        titleBar.setId(NO_TITLE_FEATURE);
    }

    private void showH5Page(final String url) {
        // 去除全屏
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        PluginContextWrapper context = new PluginContextWrapper(getMySelf());

        rootLayout = new RelativeLayout(context);
        // The WRAP_CONTENT sizes are overwritten by MATCH_PARENT further down, so the root layout
        // fills the window.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        params.format = PixelFormat.TRANSLUCENT;
        params.flags = WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        rootLayout.setLayoutParams(params);

        // 创建标题栏
        createTitleBar(context);

        // Set on the wrapper before the WebPanel is constructed from this context.
        context.setHostActivityContext(getMySelf());
        webView = new WebPanel(context);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                ResolutionUtil.dip2Px(titleBarHeight));
        // The title bar is added first at a fixed height so the web panel can be laid out below it
        // and fill the rest.
        rootLayout.addView(titleBar, layoutParams);
        LayoutParams webViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        webViewParams.addRule(RelativeLayout.BELOW, titleBar.getId());
        rootLayout.addView(webView, webViewParams);
        setContentView(rootLayout);

        // loadUrl is posted so it runs after the content view is set and onCreate has returned.
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl(url);
            }
        });
    }

    private boolean handleIntent(Intent intent) {
        boolean success = false;

        // -1 is the default when the extra is missing, meaning the activity was not started
        // through launchActivity or startH5.
        int creationID = intent.getIntExtra("activityCreationID", -1);
        if (creationID == -1) {
            FloaterLog.debug(TAG, "creation id is invalid.", "");
        } else {
            if (creationID == H5_ACTIVITY_ID) {
                String url = intent.getStringExtra("h5ActivityUrl");
                if (StringUtil.isEmpty(url)) {
                    FloaterLog.debug(TAG, "url is empty.", "");
                } else {
                    // Set before showH5Page, so onKeyDown routes back presses into web history
                    // from the first key.
                    h5Mode = H5_ACTIVITY_ID;
                    showH5Page(url);
                    success = true;
                }
            } else {
                // 找出通过start方法传进来的参数.
                Params params = pendingParams.get(Integer.valueOf(creationID));
                // A missing entry means the Params were already taken by an earlier create or were
                // never stored under this id.
                if (params == null) {
                    FloaterLog.debug(TAG, "Without Params of creation id : " + creationID, "");
                } else {
                    // Removed as soon as found, so each entry is consumed once; a recreated
                    // activity with the same intent finds nothing and finishes.
                    pendingParams.remove(Integer.valueOf(creationID));
                    // 取出导航基类(需要从start方法传入).
                    Class<? extends INavigable> base = (Class<? extends INavigable>) params
                            .get(16);
                    // With no base class there is nothing to navigate to, so success stays false
                    // and onCreate finishes the activity.
                    if (base == null) {
                        Check.d(false, "需从start方法传入Class<? extends INavigable>对象");
                        FloaterLog.debug(TAG, "NAVIGATION_BASE_CLASS is empty", "");
                    } else {
                        success = startBaseNavigable(getMySelf(), base, params);
                        // Recycled only after startBaseNavigable has returned, so navigation can
                        // read the Params first.
                        params.recycle();
                    }
                }
            }
        }

        return success;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the closing transition.
        getMySelf().overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In H5 mode a back key is reported as handled even when it only stepped back in history
        // or closed the page.
        boolean rc = true;
        // In H5 mode, back steps through web history first. With no history left it closes the
        // page (the default handling only closes on a tracked key-up, which the title bar's back
        // button never sends).
        if (h5Mode == H5_ACTIVITY_ID) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView == null) {
                    rc = super.onKeyDown(keyCode, event);
                } else if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            } else {
                rc = super.onKeyDown(keyCode, event);
            }
        } else {
            // In navigation mode, a back down that reaches the activity while a view is on the
            // stack was not consumed by that view. Check.d gets false and a message naming the top
            // view, worded differently when an EditText has focus, and the key still goes to the
            // default handling below.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (!navigationStack.getNavigator().isEmpty()) {
                    try {
                        View topView = navigationStack.getNavigator().current().getNavigableView();
                        String viewName = topView.getClass().getSimpleName();
                        // 获取焦点View
                        View focus = topView.findFocus();

                        if (focus instanceof EditText) {
                            Check.d(
                                    false,
                                    "使用了ViewModel之后,不应该再让Activity处理界面Back事件,请确保"
                                            + viewName
                                            + "的EditText都绑定了ACTION_BACK_PRESSED.");
                        } else {
                            Check.d(
                                    false,
                                    "使用了ViewModel之后,不应该再让Activity处理界面Back事件,请确保" + viewName
                                            + "绑定了ACTION_BACK_PRESSED.");
                        }

                    } catch (Exception e) {
                        // A failure while inspecting the top view is only printed, and back
                        // handling continues.
                        e.printStackTrace();
                    }
                }
            }
            rc = super.onKeyDown(keyCode, event);
        }
        return rc;
    }

    @Override
    public void onDestroy() {
        // Read before super.onDestroy, which may destroy the stack. Event 136 is then published
        // only when the stack had not already been destroyed, which includes the case where it is
        // null.
        boolean destroyed = navigationStack != null && navigationStack.hasDestroyed();
        super.onDestroy();
        if (!destroyed) {
            GlobalEventPublisher.instance().publish(136, null);
        }
    }

}
