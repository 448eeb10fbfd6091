/*
 * Shows a dialog listing login records from a LoginHistoryAdapter and reports picks and removals.
 * Callers configure it through chained setters, at least setAdapter, then call show(). show()
 * builds the list, sizes the window from the adapter width and row count, and wires a dismiss
 * listener that drops the dialog, list view and adapter. Clicking a row dismisses the dialog and
 * passes the record to the RecordClickListener. removeRecord deletes a record from the adapter's
 * list, informs the RecordRemovedListener and closes the dialog once no records remain. After
 * dismissal, show() needs a fresh setAdapter call.
 */
package cn.uc.gamesdk.sa.plugin.account.webview;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.List;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;
import cn.uc.gamesdk.sa.plugin.account.history.view.LoginHistoryAdapter;
import cn.uc.gamesdk.sa.plugin.account.drawable.ShapeDrawableLoader;
import cn.uc.gamesdk.sa.plugin.utils.ex.base.Check;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.ViewHelper;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.layout.LayoutTool;

public class HistoryDialog {
    /**
     * Receives the tapped record after dismissal of the dialog has been requested.
     */
    public interface RecordClickListener {
        void onRecordClicked(LoginRecord user);
    }

    public interface RecordRemovedListener {
        /**
         * last is true when the removal left the adapter empty; in that case the dialog closes
         * right after this call.
         */
        void onRecordRemoved(LoginRecord item, boolean last);
    }

    private final Context mContext;
    private RecordRemovedListener removeListener;
    private RecordClickListener clickListener;
    private Dialog dialog;

    private LoginHistoryAdapter adapter;
    private ListView listView;
    /**
     * Click handler passed to the adapter for views inside each row, separate from the row click
     * that the list handles.
     */
    private View.OnClickListener adapterClickListener;

    public HistoryDialog(Context context) {
        Check.d(context != null);
        mContext = context;
    }

    public HistoryDialog setAdapter(LoginHistoryAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    /**
     * 设置历史查看点击相应
     */
    public HistoryDialog setClickListener(RecordClickListener clickListener) {
        this.clickListener = clickListener;
        return this;
    }

    public HistoryDialog setRemoveListener(RecordRemovedListener removeListener) {
        this.removeListener = removeListener;
        return this;
    }

    /**
     * 设置历史查看中的item点击相应
     */
    public HistoryDialog setAdapterClickListener(View.OnClickListener adapterClickListener) {
        this.adapterClickListener = adapterClickListener;
        return this;
    }

    public void show() {
        // The adapter must be set, because it supplies the width and row count used for sizing
        // below.
        Check.d(adapter != null);

        View view = createListView();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        dialog = builder.create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setBackgroundDrawable(
                ShapeDrawableLoader.getInstance().load("dialog_bg.9.png"));
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();

        int margin = ResolutionUtil.dip2Px(15);
        // Window width is the adapter width plus the margin on each side: an adapter width of 300
        // px with a 30 px margin gives 360 px.
        int width = adapter.getWidth() + (margin * 2);

        lp.width = width;
        // Clearing flags removes every window flag set so far, including any dim-behind flag from
        // the dialog theme.
        lp.flags = 0;
        dialog.getWindow().setAttributes(lp);

        int count = adapter.getCount();
        // 超过5条时限制列表高度
        int height = count > 5 ? ResolutionUtil.dip2Px(43) * 5 : WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = height;
        FrameLayout fl = new FrameLayout(mContext);
        // The list sits centered in a FrameLayout with the same margin on every side and the
        // height chosen above.
        LayoutTool.ofFrame(fl)
                .let(view)
                .height(height)
                .margins(margin)
                .center()
                .done();

        dialog.setContentView(fl);

        // Clearing these fields on dismissal means removeRecord does nothing afterwards and
        // dismiss() has no dialog to close.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                HistoryDialog.this.dialog = null;
                listView = null;
                adapter = null;
            }
        });
        dialog.setCancelable(true);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 生成历史列表
     */
    private View createListView() {
        listView = new ListView(mContext);
        listView.setDivider(new ColorDrawable(Color.GRAY));
        listView.setDividerHeight(1);
        listView.cancelLongPress();
        // A zero cache color hint is transparent, so the list's scroll cache does not paint a
        // solid background while scrolling.
        listView.setCacheColorHint(0);
        listView.setSmoothScrollbarEnabled(true);
        listView.setBackgroundColor(Color.WHITE);

        // The row-content click listener is set on the adapter before the adapter is attached to
        // the list.
        adapter.setItemClickListener(adapterClickListener);

        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The listener and item are read before dismissing, because the dismiss listener
                // clears adapter.
                RecordClickListener listener = clickListener;
                LoginRecord item = (LoginRecord) adapter.getItem(position);

                dialog.dismiss();
                if (listener != null) {
                    listener.onRecordClicked(item);
                }
            }
        });


        // The custom scrollbar drawable replaces the default one only when the asset loads.
        Drawable drawable = ShapeDrawableLoader.getInstance().load("scroll.9.png");
        if (drawable != null) {
            ViewHelper.replaceListViewScrollDrawable(listView, drawable);
        }
        return listView;
    }

    /**
     * 移除对应的登录历史根据item
     *
     * @param pickUser 要移除的记录
     */
    public void removeRecord(LoginRecord pickUser) {
        // Does nothing once the dialog has been dismissed, since the dismiss listener sets adapter
        // to null.
        if (adapter != null) {
            Check.d(pickUser != null);
            Check.d(adapter.getCount() > 0);
            List<? extends LoginRecord> userHistories = adapter.getRecords();

            // List.remove(Object) drops the first element equal to pickUser from the adapter's own
            // record list; the rows are then refreshed.
            userHistories.remove(pickUser);
            adapter.notifyDataSetChanged();

            // Removing the only remaining record gives count 0, so the listener receives last as
            // true and the dialog closes.
            boolean last = adapter.getCount() == 0;
            if (removeListener != null) {
                removeListener.onRecordRemoved(pickUser, last);
            }
            if (last) {
                dialog.dismiss();
            }
        }
    }
}
