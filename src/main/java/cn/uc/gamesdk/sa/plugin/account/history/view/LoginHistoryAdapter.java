/*
 * Abstract list adapter that shows a list of LoginRecord objects as LoginHistoryItemView rows; a
 * subclass fills each row's content through bindItem. The width and the delete-click listener are
 * applied only when a new row view is created, so they must be set before the list first asks for
 * views. Each row carries its record as its tag, and the delete callback reports the row view as
 * the source, so a listener can call getTag to find the record being deleted.
 */
package cn.uc.gamesdk.sa.plugin.account.history.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.uc.gamesdk.sa.plugin.account.history.model.LoginRecord;

import java.util.List;

/**账户记录列表适配器，用于将账户记录列表组织成可显示列表。
 */
public abstract class LoginHistoryAdapter extends BaseAdapter {
	private Context mContext;
	private List<? extends LoginRecord> records;
	
	/**账户记录的显示宽度，默认为{@link LoginHistoryItemView#ITEM_WIDTH}，这里可另行设置宽度。*/
	private int itemWidth = Integer.MIN_VALUE;
	/**点击事件回调，会传给各项的删除按钮，而非直接加在列表上。*/
	private View.OnClickListener itemClickListener;
	
	/**创建一个账户记录列表。
	 * @param context 本视图需要所处的Android Context环境。
	 * @param records 账户记录列表。
	 */
	public LoginHistoryAdapter(Context context, List<? extends LoginRecord> records) {
		mContext = context;
		this.records = records;
	}
	
	/**设置列表的显示宽度，未设置时使用默认宽度{@link LoginHistoryItemView#ITEM_WIDTH}。
	 * @param listItemWidth 账户记录的显示宽度。
	 */
	public void setWidth(int listItemWidth) {
		itemWidth = listItemWidth;
	}
	
	/**获取列表的显示宽度。
	 * @return {@link #itemWidth}。
	 */
	public int getWidth() {
		// For example, if setWidth was never called, the result is ITEM_WIDTH (295); after
		// setWidth(400), the result is 400.
		return itemWidth != Integer.MIN_VALUE ? itemWidth : LoginHistoryItemView.ITEM_WIDTH;
	}
	
	/**获取账户记录列表。*/
	public List<? extends LoginRecord> getRecords() {
		return records;
	}
	
	/**设置项的点击回调事件（会设置到每项中的删除按钮上）。
	 * @param l 点击回调事件。
	 */
	public void setItemClickListener(View.OnClickListener l) {
		itemClickListener = l;
	}
	
	@Override
	public int getCount() {
		// A null list gives 0 rows, so the list never calls getView on it.
		return records == null ? 0 : records.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing.
		return records == null || position >= records.size() ? null : records.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0l;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast assumes the list only hands back views that this adapter created.
		LoginHistoryItemView loginHistoryItem = (LoginHistoryItemView) convertView;
		if(loginHistoryItem == null) {
			loginHistoryItem = new LoginHistoryItemView(mContext);
			// 在初始化时设置呈现宽度
			if (itemWidth != Integer.MIN_VALUE) {
				loginHistoryItem.getLayoutParams().width = itemWidth;
			}
			
			// 设置点击事件
			loginHistoryItem.setOnDeleteClickListener(itemClickListener);
		}

		LoginRecord record = records.get(position);
		bindItem(loginHistoryItem, record);	// 设置显示

		// The tag is set on every call, including for recycled views, so it always matches the
		// record now shown.
		loginHistoryItem.setTag(record);	// 设置Tag
		return loginHistoryItem;
	}
	
	/**设置列表项的呈现内容。
	 * @param item 列表项的视图实例，为某个{@link LoginHistoryItemView}。
	 * @param record 账户记录对象。
	 */
	public abstract void bindItem(LoginHistoryItemView item, LoginRecord record);
}
