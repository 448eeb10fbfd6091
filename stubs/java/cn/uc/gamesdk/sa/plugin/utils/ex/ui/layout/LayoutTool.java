/* Stand-in for the host SDK's LayoutTool (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.ui.layout;

import android.widget.FrameLayout;

/** Entry point of the fluent "add a child with these params" helpers. */
public abstract class LayoutTool {
    public static FrameLayoutTool ofFrame(FrameLayout frame) {
        return new FrameLayoutTool(frame);
    }

    /** Adds the child to the container with the collected params. */
    public abstract void done();
}
