/*
 * Builds one login-history row for a list, laid out left to right. The row holds a small
 * current-user icon, a vertical stack of main and secondary text that takes the remaining width,
 * and a delete button. All sizes are given in dip and converted to pixels with ResolutionUtil; the
 * default row is 295 by 43 dip. Its layout params are AbsListView.LayoutParams, so the view is
 * meant to be a direct child of a list. The setters change only text and visibility.
 * setOnDeleteClickListener wraps the caller's listener so that it receives this whole row instead
 * of the button.
 */
package cn.uc.gamesdk.sa.plugin.account.history.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.uc.gamesdk.sa.plugin.account.drawable.ShapeDrawableLoader;
import cn.uc.gamesdk.sa.plugin.utils.ex.display.ResolutionUtil;
import cn.uc.gamesdk.sa.plugin.utils.ex.ui.ViewHelper;

/**用户账户登录记录的单项、可供列表直接使用的显示项。
 */
public class LoginHistoryItemView extends LinearLayout {
	/**账户记录的默认显示宽度，单位为dip。*/
	public static final int ITEM_WIDTH= 295;
	/**账户记录的默认显示高度，单位为dip。*/
	public static final int ITEM_HEIGHT= 43;
	/**删除按钮的图片文件名。*/
	private static final String DELETE_ICON_FILE = "del_user.9.png";
	/**当前用户指示图标文件名。*/
	private static final String CURRENT_USER_ICON_FILE = "cur_user.png";
	
	/**账户记录的UI实例，包含用户名和次要文本*/
	private TextView mainText;
	private TextView secondaryText;
	/**处在左侧的当前用户指示图标。*/
	private ImageView currentUserIcon;
	/**处在右侧的删除按钮。*/
	private ImageView deleteButton;
	
	/**创建一项账户记录。
	 * @param context 视图环境。
	 */
	@SuppressLint("RtlHardcoded")
	public LoginHistoryItemView(Context context) {
		super(context);
        setOrientation(HORIZONTAL);
        // The list parent needs AbsListView params, and LoginHistoryAdapter changes their width
        // after construction through getLayoutParams.
        setLayoutParams(new AbsListView.LayoutParams(
        		ResolutionUtil.dip2Px(ITEM_WIDTH), ResolutionUtil.dip2Px(ITEM_HEIGHT)));
        
        // 创建当前用户图标，并插入视图。
        currentUserIcon = new ImageView(context);
        // The icon is an 8 dip square with 8 dip margins on each side, so its column takes 24 dip.
        int imgCurrentUserSize = ResolutionUtil.dip2Px(8);
        LayoutParams imgCurrentUserLP = new LayoutParams(imgCurrentUserSize, imgCurrentUserSize);
        imgCurrentUserLP.leftMargin = imgCurrentUserLP.rightMargin = ResolutionUtil.dip2Px(8);
        imgCurrentUserLP.gravity = Gravity.CENTER_VERTICAL;
        currentUserIcon.setImageDrawable(ShapeDrawableLoader.getInstance()
        		.load(CURRENT_USER_ICON_FILE));
        addView(currentUserIcon, imgCurrentUserLP);

        // 设置账户记录文本容器
        LinearLayout accountLayout = new LinearLayout(context);
        accountLayout.setOrientation(LinearLayout.VERTICAL);
        mainText = new TextView(context);
        // Because the size unit is dip rather than sp, the text size does not follow the system
        // font scale.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        mainText.setGravity(Gravity.LEFT);
        mainText.setTextColor(Color.BLACK);
        secondaryText = new TextView(context);
        secondaryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        secondaryText.setGravity(Gravity.LEFT);
        secondaryText.setTextColor(Color.GRAY);
        // The two text views are added to the vertical container in order, with the main text
        // above the secondary text.
        ViewHelper.addWrapContentViews(accountLayout, new View[] {mainText, secondaryText});
        
        // A width of 0 with weight 1 gives the text the space left over. For example, in a 295 dip
        // row: 295 − 24 − 50 = 221 dip.
        LayoutParams accountLP = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        accountLP.gravity = Gravity.CENTER_VERTICAL;
        accountLayout.setLayoutParams(accountLP);
        addView(accountLayout);
        
        // 设置账户删除按钮
        deleteButton = new ImageView(context);
        deleteButton.setImageDrawable(ShapeDrawableLoader.getInstance()
        		.load(DELETE_ICON_FILE));
        // FIT_XY stretches the image to fill the 50 dip by row-height box and ignores its aspect
        // ratio.
        deleteButton.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(deleteButton, new LayoutParams(ResolutionUtil.dip2Px(50), LayoutParams.MATCH_PARENT));
	}

	/**设置删除按钮的点击回调事件。
	 * @param l 点击回调事件。
	 */
	public void setOnDeleteClickListener(final OnClickListener l) {
		// Each call replaces the button's previous listener. A null l still installs a wrapper, so
		// the button stays clickable but does nothing.
		deleteButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (l != null) {
					l.onClick(LoginHistoryItemView.this);	// 以本项视图作为事件源回调
				}
			}
		});
	}

	/**设置用户名和备注。
	 * @param account 用户名。
	 * @param remarks 备注。
	 */
	public void setTexts(String account, String remarks) {
		mainText.setText(account);
		secondaryText.setText(remarks);
	}

	/**设置用户名。
	 * @param text 用户名。
	 */
	public void setMainText(String text) {
		mainText.setText(text);
	}
	
	/**设置是否显示备注。*/
	public void setSecondaryTextVisible(boolean show) {
		// GONE also removes the space the text used, so the main text stands alone in the
		// container.
		secondaryText.setVisibility(show ? VISIBLE : GONE);
	}

	/**设置是否显示当前用户指示图标。
	 * @param show 是否显示当前用户指示图标。
	 */
	public void setCurrentUserIconVisible(boolean show) {
		// INVISIBLE keeps the 24 dip icon column, so the text stays in the same place whether or
		// not the icon is shown.
		currentUserIcon.setVisibility(show ? VISIBLE : INVISIBLE);
	}
}
