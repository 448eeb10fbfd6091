/*
 * Shows a full-width window pinned to the top of the activity, holding an icon, a message and an
 * optional switch-account button, which fades and slides in and is later played back out. showTips
 * takes the text and button state from Params keys and, unless told not to, schedules hideTask on
 * the UI handler. updateContent switches to a loading text and stops that countdown. createView
 * rebuilds the layout each time the window is created or recovered, carrying over the running
 * animation and only the linger time still left. hideTips cancels the countdown and lets
 * TipsLayout reverse its entry animation before hide; the button and a cancel report to the
 * controller by message code.
 */
package cn.uc.gamesdk.sa.plugin.account.tips;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.account.drawable.ShapeDrawableLoader;
import cn.uc.gamesdk.sa.plugin.utils.ex.Looper.UIHandler;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.DrawableUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.DrawableLoader;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.ViewHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.animation.AnimateUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.animation.CubicBezierInterpolator;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.animation.TweenAnimation;
import cn.uc.gamesdk.sa.plugin.utils.lib.collection.Params;
import cn.uc.gamesdk.sa.plugin.utils.lib.controller.IController;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.view.floater.WindowView;

/**
 * Top tip window showing the login state with an optional switch-account button.
 */
public class TipsWindow extends WindowView
{
    /**
     * Current content view, null until the first createView and replaced on every later one.
     */
    private TipsLayout tipsLayout;
    private static final String LOADING_TEXT = "登录中...";
    private static final String WELCOME_TEXT = "欢迎回来";
    /**
     * switchVisible and description live on the window, not the layout, so a layout built later
     * picks them up in buildLayout.
     */
    private boolean switchVisible = false;
    private CharSequence description = "";
    /**
     * Pending auto-hide; null means no countdown is active. cancelAutoHide clears it and
     * ensureHideTask creates a new one when needed.
     */
    private Runnable hideTask;
    private IController controller;
    /**
     * Wall-clock time of the last schedule; together with remainingLinger it lets a recovered view
     * post only the rest of the linger.
     */
    private long lastShownTime;
    private long remainingLinger;
    private static final long ANIM_DURATION_MS = 250;
    /**
     * 8 × 250 = 2000 ms on screen before the auto-hide runs.
     */
    private static final long DURATION_MS = ANIM_DURATION_MS * 8;

    public TipsWindow(IController controller)
    {
        this.controller = controller;
        setAlwaysTopOnActivity(true);
    }

    /**
     * Key 5030 supplies the message, and an empty one becomes the loading text; the switch button
     * is always made visible here.
     */
    public void updateContent(Params userData)
    {
        Check.d(userData != null);
        switchVisible = true;
        CharSequence description = Params.get(userData, 5030, "");
        if (TextUtils.isEmpty(description))
            description = LOADING_TEXT;
        this.description = description;

        // Only a showing window has a layout to update; otherwise the values wait in the fields
        // for buildLayout.
        if (isShowing())
        {
            tipsLayout.messageView.setText(this.description);
            tipsLayout.switchButton.setVisibility(switchVisible ? View.VISIBLE
                    : View.GONE);
            // Stops the countdown, so the loading tip stays until something else hides it.
            cancelAutoHide();

            AnimateUtil.restore(tipsLayout);
        }

    }

    /**
     * Key 5056 (default false) controls the button, key 5030 gives the message with the welcome
     * text as fallback, and key 5096 (default true) decides whether the window hides itself.
     */
    public void showTips(Params userData)
    {
        switchVisible = Params.get(userData, 5056, false);
        CharSequence description = Params.get(userData, 5030, "");
        if (TextUtils.isEmpty(description))
            description = WELCOME_TEXT;
        this.description = description;

        // A layout left from an earlier show is updated at once; if none exists yet, buildLayout
        // reads the fields.
        if (tipsLayout != null)
        {
            tipsLayout.messageView.setText(this.description);
            tipsLayout.switchButton.setVisibility(switchVisible ? View.VISIBLE
                    : View.GONE);
        }

        // With 5096 false, no task is posted and remainingLinger keeps whatever value it had.
        boolean selfCountDown = Params.get(userData, 5096, true);
        if (selfCountDown)
        {
            long duration = DURATION_MS;
            ensureHideTask();
            UIHandler.postDelayed(hideTask, duration, true);

            // 保存状态, 记录Attach的变化
            remainingLinger = duration;
        }

        // Recorded even without a countdown; createView compares the time since this moment
        // against remainingLinger.
        lastShownTime = System.currentTimeMillis();
    }

    /**
     * Creates the Runnable lazily and reuses an existing one.
     */
    private void ensureHideTask()
    {
        if (hideTask == null)
        {
            hideTask = new Runnable()
            {
                public void run()
                {
                    // Skips hiding when no layout was ever built.
                    if (tipsLayout != null)
                        hideTips();
                }
            };
        }
    }

    @Override
    protected WindowManager.LayoutParams createWindowLayoutParams()
    {
        // Starts from the base window params, then pins the window to the top centre across the
        // full width.
        WindowManager.LayoutParams al = super.createWindowLayoutParams();
        al.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        al.width = WindowManager.LayoutParams.MATCH_PARENT;

        return al;
    }

    /**
     * recovered is true when the window is rebuilt rather than shown fresh; the old layout's
     * animation is read before tipsLayout is replaced, so animateOut can still find and reverse
     * it.
     */
    protected View createView(Context context, boolean recovered)
    {
        Animation previousAnimation = null;
        if (recovered && tipsLayout != null)
        {
            previousAnimation = tipsLayout.getAnimation();
        }
        FrameLayout fl = new FrameLayout(context);

        tipsLayout = new TipsLayout(context);
        // The layout fills the width and wraps its height inside a plain FrameLayout root.
        fl.addView(tipsLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));

        if (recovered)
        {
            if (previousAnimation != null)
            {
                tipsLayout.setAnimation(previousAnimation);
            }

            // A non-null hideTask means a countdown was still pending when the view was rebuilt.
            if (hideTask != null)
            {
                long now = System.currentTimeMillis();
                // Example: with remainingLinger 2000 and recovery 600 ms after lastShownTime, the
                // task is reposted for 1400 ms and the clock is reset; at 2500 ms the window hides
                // at once.
                long delta = now - lastShownTime;
                if (delta < remainingLinger)
                {
                    /*
                     * 说明之前被销毁之前,并没有隐藏掉
                     */
                    remainingLinger -= delta;
                    UIHandler.postDelayed(hideTask, remainingLinger, true);
                    lastShownTime = now;
                }
                else
                    hide();
            }
        }
        else
        {
            // Only a fresh creation plays the entry animation; a recovered view keeps the
            // carried-over one.
            tipsLayout.animateIn();
        }

        return fl;
    }

    /**
     * Cancels the countdown before animating out, so a pending task cannot fire hideTips a second
     * time.
     */
    public void hideTips()
    {
        cancelAutoHide();
        if (tipsLayout != null)
            tipsLayout.animateOut();
    }

    private void cancelAutoHide()
    {
        if (hideTask != null)
        {
            UIHandler.removeCallbacks(hideTask);
            // Nulling lets the next showTips build a new task, and tells createView that nothing
            // is pending.
            hideTask = null;
        }
    }

    /**
     * Reports message 69 to the controller with an empty Params, which is recycled once
     * handleMessage returns.
     */
    protected void onCanceled()
    {
        cancelAutoHide();
        Params params = Params.obtain();
        controller.handleMessage(69, params);
        params.recycle();
    }

    /**
     * Horizontal row of icon, message and switch button, built anew on every createView; it reads
     * description, switchVisible and controller from the enclosing window.
     */
    private class TipsLayout extends LinearLayout
    {
        private static final String BACKGROUND_IMAGE = "tipsBackground.9.png";
        private static final String ICON_IMAGE = "tipsGameIcon.png";
        private static final String BUTTON_IMAGE = "tips_button.9.png";
        /**
         * The pressed button image is the same asset as the row background.
         */
        private static final String BUTTON_PRESSED_IMAGE = "tipsBackground.9.png";
        private static final String SWITCH_TEXT = "切换账号";

        /**
         * Sizes are in dip and are converted to pixels with ResolutionUtil.dip2Px when the row is
         * built.
         */
        private static final int LOGO_SIZE_DIP = 26;
        private static final int BUTTON_HEIGHT_DIP = 26;
        private static final int BUTTON_WIDTH_DIP = 65;
        private static final int TEXT_SIZE_SP = 13;
        private ImageView iconView;
        private TextView messageView;
        private Button switchButton;

        public TipsLayout(Context context)
        {
            super(context);
            buildLayout(context);
        }

        private void buildLayout(Context context)
        {
            setOrientation(LinearLayout.HORIZONTAL);

            // Images come through the shared loader, so a loader installed with setInstance
            // changes the row's look.
            DrawableLoader loader = ShapeDrawableLoader.getInstance();
            Drawable d = loader.load(BACKGROUND_IMAGE);

            ViewHelper.setBackground(this, d);

            // icon
            iconView = new ImageView(context);
            int len = ResolutionUtil.dip2Px(LOGO_SIZE_DIP);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(len,
                    len);
            int horizontalMargin = ResolutionUtil.dip2Px(2.0F);
            int verticalMargin = ResolutionUtil.dip2Px(8.0F);

            lp.setMargins(horizontalMargin, verticalMargin, horizontalMargin, verticalMargin);

            iconView.setLayoutParams(lp);

            d = loader.load(ICON_IMAGE);
            iconView.setImageDrawable(d);

            // message
            messageView = new TextView(context);
            messageView.setTextSize(TEXT_SIZE_SP);
            messageView.setTextColor(0xffffffff);
            messageView.setText(description);

            // Zero width with weight 1 makes the message take all the space left between the icon
            // and the button.
            lp = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.MATCH_PARENT, 1);
            messageView.setLayoutParams(lp);
            messageView.setGravity(Gravity.CENTER);

            addView(iconView);
            addView(messageView);
            buildButton(context);
            addView(switchButton);
            // Initial visibility comes from the window's switchVisible at build time.
            switchButton.setVisibility(switchVisible ? View.VISIBLE
                    : View.GONE);

        }

        /**
         * Builds a 65×26 dip button with 2 dip left and 10 dip right margins, on a state
         * background.
         */
        private void buildButton(Context context)
        {
            switchButton = new Button(context);

            int width = ResolutionUtil.dip2Px(BUTTON_WIDTH_DIP);
            int height = ResolutionUtil.dip2Px(BUTTON_HEIGHT_DIP);
            LinearLayout.LayoutParams lp = ViewHelper.linearLayoutParams(width,
                    height);
            int rightMargin = ResolutionUtil.dip2Px(10.0F);
            int leftMargin = ResolutionUtil.dip2Px(2.0F);
            int verticalMargin = ResolutionUtil.dip2Px(8.0F);
            lp.setMargins(leftMargin, verticalMargin, rightMargin, verticalMargin);

            switchButton.setLayoutParams(lp);

            DrawableLoader loader = ShapeDrawableLoader.getInstance();

            Drawable nomalDrawable = loader.load(BUTTON_IMAGE);
            Drawable pressedDrawable = loader.load(BUTTON_PRESSED_IMAGE);

            // Normal and pressed images are combined into one state drawable.
            Drawable stateDrawable = DrawableUtil.composeStateDrawable(
                    nomalDrawable, pressedDrawable);
            ViewHelper.setBackground(switchButton, stateDrawable);

            switchButton.setGravity(Gravity.CENTER);
            // Clears the default button padding so the text centres within the fixed 26 dip
            // height.
            switchButton.setPadding(0, 0, 0, 0);
            switchButton.setTextColor(Color.WHITE);
            switchButton.setTextSize(TEXT_SIZE_SP);
            switchButton.setText(SWITCH_TEXT);

            switchButton.setOnClickListener(new OnClickListener()
            {
                public void onClick(View v)
                {
                    // Disabled after the first tap, so message 11 is sent once per built button.
                    switchButton.setClickable(false);
                    Params params = Params.obtain();
                    controller
                            .handleMessage(11, params);
                    params.recycle();
                }
            });
        }

        /**
         * Fades from 0 to 1 while sliding down from -30 to 0 over ANIM_DURATION_MS; the
         * reverseable set lets animateOut play it backwards, and fillAfter keeps the end state.
         */
        private void animateIn()
        {
            TweenAnimation alpha = AnimateUtil.alpha(0f, 1f);

            TweenAnimation translateY = AnimateUtil.translateY(-30f, 0f);

            TweenAnimation animation = AnimateUtil.reverseableAnimationSet(true,
                    ANIM_DURATION_MS, alpha, translateY);

            CubicBezierInterpolator interpolator = CubicBezierInterpolator
                    .createDefault();

            animation = animation.interpolator(interpolator).fillAfter(true);
            AnimateUtil.start(this, animation);

        }

        private void animateOut()
        {
            // Drops the click listener first, so no switch message can be sent once hiding has
            // begun.
            switchButton.setOnClickListener(null);

            Animation animation = getAnimation();
            // Only a finished entry animation is reversed, with hide delayed by the same 250 ms;
            // if it is still running or absent, the window hides at once.
            if (animation != null && animation.hasEnded())
            {
                AnimateUtil.reverse(this);
                UIHandler.postDelayed(new Runnable()
                {
                    public void run()
                    {
                        hide();
                    }
                }, ANIM_DURATION_MS);
            }
            else
                hide();
        }
    }
}
