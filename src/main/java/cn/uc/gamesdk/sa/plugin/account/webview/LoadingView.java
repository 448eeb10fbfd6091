/*
 * Overlay that shows a spinning progress indicator on a background drawable, optionally beside a
 * line of white message text. With no message it builds a square panel with a large centered
 * spinner. With a message it builds a 92 dp tall panel holding a horizontal row of a small spinner
 * and the text. The view swallows clicks. While attached, it also spins the progress view with a
 * repeating rotation animation, which is handed to AnimateUtil.restore on detach.
 */
package cn.uc.gamesdk.sa.plugin.account.webview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.account.R;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.DisplayUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.graphics.CircularProgressDrawable;
import cn.uc.gamesdk.sa.plugin.utils.ex.text.StringUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.ViewHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.animation.AnimateUtil;
import cn.uc.gamesdk.sa.plugin.utils.lib.ui.view.ProgressView;
import cn.uc.gamesdk.sa.plugin.utils.lib.vm.annotation.VMBindTo;

@VMBindTo("actionBackPressed")
public class LoadingView extends FrameLayout {
    private ProgressView progressView;
    private FrameLayout container;
    private TextView messageView;

    /**
     * Passes no message text, so the spinner-only layout is built.
     */
    public LoadingView(Context context) {
        super(context);
        initLayout(context, "");
    }

    public LoadingView(Context context, String msg) {
        super(context);
        initLayout(context, msg);
    }

    /**
     * Chooses the panel size first, because both branches size their children from it.
     */
    private void initLayout(Context context, String msg) {
        int width;
        int height;
        // 没有文案时只显示进度圈
        boolean noMessage = StringUtil.isEmpty(msg);
        if (noMessage) {
            // Both sides use the same 200-pixel reference value converted through ResolutionUtil,
            // which gives a square panel.
            width = ResolutionUtil.dip2px(context, ResolutionUtil.px2dipWithWVGA(200));
            height = ResolutionUtil.dip2px(context, ResolutionUtil.px2dipWithWVGA(200));
        } else {
            width = ViewGroup.LayoutParams.WRAP_CONTENT;
            // With a message the panel wraps its content horizontally and is 92 dp tall.
            height = ResolutionUtil.dip2px(context, 92);
        }
        container = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = ViewHelper.frameLayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        container.setLayoutParams(layoutParams);

        // The background is the plugin's own R.drawable.bg, resolved through this context's
        // resources.
        Drawable drawable = context.getResources().getDrawable(R.drawable.bg);
        ViewHelper.setBackground(container, drawable);

        progressView = new ProgressView(context);
        progressView.setAutoStart(true);

        if (noMessage) {
            int progressStrokeSize = ResolutionUtil.dip2Px(4);
            // The large spinner uses a 4 dp stroke and a 2000 ms rotation.
            CircularProgressDrawable progressDrawable =
                    CircularProgressDrawable.defaultCircularBuilder(progressStrokeSize)
                            .rotateDuration(2000)
                            .build();
            progressView.setCircularProgressDrawable(progressDrawable);
            // The spinner takes a third of each panel side, so a 300 px panel gives a centered 100
            // px spinner.
            FrameLayout.LayoutParams viewLayoutParam = new FrameLayout.LayoutParams(width / 3, height / 3);
            viewLayoutParam.gravity = Gravity.CENTER;
            container.addView(progressView, viewLayoutParam);
        } else {
            // This local LinearLayout shadows the container field, so the addView calls below add
            // to the row, while the final addView(container) uses the FrameLayout field.
            LinearLayout container = ViewHelper.linearLayoutWrapContent(getContext(),
                    this.container, LinearLayout.HORIZONTAL);

            ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity = Gravity.CENTER;

            int progressSize = ResolutionUtil.dip2Px(18);
            int progressSpePx = ResolutionUtil.dip2Px(16);
            android.widget.LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(progressSize, progressSize);
            // The 16 dp left margin separates the 18 dp spinner from the panel edge; the text then
            // adds 10 dp padding before itself and 16 dp after.
            progressParams.leftMargin = progressSpePx;
            progressParams.gravity = Gravity.CENTER;
            progressView.setLayoutParams(progressParams);

            int progressStrokeSize = ResolutionUtil.dip2Px(2);
            CircularProgressDrawable progressDrawable =
                    CircularProgressDrawable.defaultCircularBuilder(progressStrokeSize)
                            .rotateDuration(2000)
                            .build();

            progressView.setCircularProgressDrawable(progressDrawable);

            messageView = new TextView(context);
            messageView.setPadding(ResolutionUtil.dip2Px(10), 0, ResolutionUtil.dip2Px(16), 0);
            messageView.setTextColor(Color.WHITE);
            // setTextSize(float) takes sp, so 16 dp is converted to pixels and then to sp using
            // the screen density.
            messageView.setTextSize(ResolutionUtil.px2sp(ResolutionUtil.dip2Px(16), DisplayUtil.getDensity()));
            messageView.setText(msg);
            container.addView(progressView);
            container.addView(messageView);

        }

        addView(container);
        // 消费点击事件，不向下层传递
        setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach starts a new 1500 ms linear rotation about the spinner's center that repeats
        // indefinitely.
        startRotation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Passes progressView to AnimateUtil.restore, pairing with the rotation started in
        // onAttachedToWindow.
        AnimateUtil.restore(progressView);
    }

    private void startRotation() {
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF,
                0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1500);
        animation.setStartOffset(0);
        animation.setRepeatCount(RotateAnimation.INFINITE);
        animation.setInterpolator(new LinearInterpolator());
        progressView.startAnimation(animation);
    }

}
