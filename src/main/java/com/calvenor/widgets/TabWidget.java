/*
 * A horizontal bar of equal-width tabs built in code from TabManager.Tab objects. Each tab is a
 * vertical LinearLayout tagged with its Tab, holding an icon frame (icon plus badge) and then a
 * name TextView. selectTab and refreshTab find tabs by that tag, while updateBadge and nameOf
 * reach the badge and name by child index, so the order of addView calls in addTab must stay as it
 * is. A click is only passed to the listener; highlighting a tab is up to the caller through
 * selectTab.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.utils.TabManager;

/**
 * 底部 tab 栏：每个 tab 是图标 + 名称 + 未读数角标，由 TabManager 生成和切换。tab 按其 id 查找。
 */
public class TabWidget extends LinearLayout {

	private static final int COLOR_NORMAL = 0xFF999999;
	private static final int COLOR_SELECTED = 0xFF333333;

	public TabWidget(Context context) {
		this(context, null);
	}

	public TabWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * Appends a tab; a tap on it calls listener.onClick(tab).
	 */
	public void addTab(final TabManager.Tab tab, final TabManager.ITabClickListener listener) {
		Context context = getContext();
		float density = context.getResources().getDisplayMetrics().density;

		LinearLayout item = new LinearLayout(context);
		item.setOrientation(VERTICAL);
		item.setGravity(Gravity.CENTER);
		// The tag is how selectTab and refreshTab match a view to a Tab id.
		item.setTag(tab);

		FrameLayout iconFrame = new FrameLayout(context);
		ImageView icon = new ImageView(context);
		int iconRes = findIcon(context, tab.getIconResName());
		// A missing or unknown icon name leaves the image empty.
		if (iconRes != 0) {
			icon.setImageResource(iconRes);
		}
		iconFrame.addView(icon, new FrameLayout.LayoutParams((int) (24 * density), (int) (24 * density), Gravity.CENTER));

		TextView badge = new TextView(context);
		badge.setTextColor(Color.WHITE);
		badge.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9);
		badge.setGravity(Gravity.CENTER);
		badge.setMinWidth((int) (14 * density));
		badge.setPadding((int) (3 * density), 0, (int) (3 * density), 0);
		GradientDrawable badgeBg = new GradientDrawable();
		badgeBg.setColor(0xFFFF3B30);
		badgeBg.setCornerRadius(7 * density);
		badge.setBackground(badgeBg);
		FrameLayout.LayoutParams badgeParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				(int) (14 * density), Gravity.TOP | Gravity.RIGHT);
		// Added second, so it is child 1 of the frame, where updateBadge looks for it.
		iconFrame.addView(badge, badgeParams);
		// The frame becomes child 0 of the tab and the name child 1.
		item.addView(iconFrame, new LayoutParams((int) (40 * density), (int) (28 * density)));

		TextView name = new TextView(context);
		name.setText(tab.getName());
		name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		name.setTextColor(COLOR_NORMAL);
		name.setGravity(Gravity.CENTER);
		item.addView(name, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(tab);
				}
			}
		});
		// Width 0 with weight 1 gives every tab an equal share of the bar.
		addView(item, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		// Sets the starting badge state from the Tab.
		updateBadge(item, tab);
	}

	/**
	 * Marks the tab with this id selected and every other tab unselected.
	 */
	public void selectTab(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			TabManager.Tab tab = (TabManager.Tab) item.getTag();
			// Every tab with a matching id is selected; an unknown id leaves all tabs unselected.
			boolean selected = tab != null && tab.getId() == id;
			item.setSelected(selected);
			TextView name = nameOf(item);
			if (name != null) {
				// The color is set directly, since setSelected alone doesn't change this plain
				// text color.
				name.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
			}
		}
	}

	/**
	 * Redraws the unread badge of the tab with this id.
	 */
	public void refreshTab(int id) {
		for (int i = 0; i < getChildCount(); i++) {
			View item = getChildAt(i);
			TabManager.Tab tab = (TabManager.Tab) item.getTag();
			// Updates every tab with this id; the loop has no early exit.
			if (tab != null && tab.getId() == id) {
				updateBadge(item, tab);
			}
		}
	}

	private static void updateBadge(View item, TabManager.Tab tab) {
		// Relies on the structure built in addTab: child 0 of the tab is the icon frame and the
		// frame's child 1 is the badge.
		TextView badge = (TextView) ((FrameLayout) ((LinearLayout) item).getChildAt(0)).getChildAt(1);
		if (tab.isShowNew()) {
			int count = tab.getNewCount();
			// Counts above 99 show as "99+", e.g. 120 becomes "99+"; when showNew is set, a count
			// of 0 shows "0".
			badge.setText(count > 99 ? "99+" : String.valueOf(count));
			badge.setVisibility(VISIBLE);
		} else {
			badge.setVisibility(GONE);
		}
	}

	private static TextView nameOf(View item) {
		View name = ((LinearLayout) item).getChildAt(1);
		// Null when child 1 isn't a TextView, which makes selectTab skip the color change.
		return (name instanceof TextView) ? (TextView) name : null;
	}

	/**
	 * The drawable or mipmap named iconResName, 0 when there is none.
	 */
	private static int findIcon(Context context, String iconResName) {
		if (TextUtils.isEmpty(iconResName)) {
			return 0;
		}
		// Looks in drawable first, then mipmap; getIdentifier returns 0 when neither has the name.
		int id = context.getResources().getIdentifier(iconResName, "drawable", context.getPackageName());
		if (id == 0) {
			id = context.getResources().getIdentifier(iconResName, "mipmap", context.getPackageName());
		}
		return id;
	}
}
