/* Stand-in for the host SDK's ViewHelper (outside code), written from this plug-in's call sites. */
package cn.uc.gamesdk.sa.plugin.utils.ex.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

public class ViewHelper {
    private static final int WRAP = ViewGroup.LayoutParams.WRAP_CONTENT;

    public static void setBackground(View view, Drawable d) {
        view.setBackground(d);
    }

    public static LinearLayout.LayoutParams linearLayoutParams(int w, int h) {
        return new LinearLayout.LayoutParams(w, h);
    }

    public static FrameLayout.LayoutParams frameLayoutParams(int w, int h) {
        return new FrameLayout.LayoutParams(w, h);
    }

    /** Creates a LinearLayout, adds it to parent with FrameLayout WRAP_CONTENT params, returns it. */
    public static LinearLayout linearLayoutWrapContent(Context context, ViewGroup parent,
            int orientation) {
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(orientation);
        ll.setLayoutParams(new FrameLayout.LayoutParams(WRAP, WRAP));
        if (parent != null) parent.addView(ll);
        return ll;
    }

    public static void addWrapContentViews(LinearLayout parent, View[] children) {
        for (View child : children) {
            parent.addView(child, new LinearLayout.LayoutParams(WRAP, WRAP));
        }
    }

    /** Uses d as the vertical scrollbar thumb (API 29+; older platforms keep the default). */
    public static void replaceListViewScrollDrawable(ListView listView, Drawable d) {
        if (Build.VERSION.SDK_INT >= 29) listView.setVerticalScrollbarThumbDrawable(d);
    }

    public static ViewGroup.LayoutParams ensureLayoutParams(View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(WRAP, WRAP);
            view.setLayoutParams(lp);
        }
        return lp;
    }
}
