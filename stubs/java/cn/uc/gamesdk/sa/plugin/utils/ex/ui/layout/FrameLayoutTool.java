/* Stand-in for the host SDK's FrameLayoutTool (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.ui.layout;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** ofFrame(frame).let(child).height(h).margins(m).center().done() adds child to frame. */
public class FrameLayoutTool extends LayoutTool {
    private final FrameLayout frame;
    private View child;
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int margin;
    private int gravity = -1;

    FrameLayoutTool(FrameLayout frame) {
        this.frame = frame;
    }

    public FrameLayoutTool let(View child) {
        this.child = child;
        return this;
    }

    public FrameLayoutTool height(int height) {
        this.height = height;
        return this;
    }

    public FrameLayoutTool margins(int all) {
        this.margin = all;
        return this;
    }

    public FrameLayoutTool center() {
        this.gravity = Gravity.CENTER;
        return this;
    }

    @Override
    public void done() {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, height, gravity);
        lp.setMargins(margin, margin, margin, margin);
        frame.addView(child, lp);
    }
}
