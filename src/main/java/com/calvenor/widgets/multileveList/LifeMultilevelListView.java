/*
 * A two-level picker built on one ListView. The groups list is the shared model: setDatas stores
 * it and marks the initial group expanded. refresh flattens it into rows of group and item
 * indexes, which RowAdapter draws as title or item text views. Clicking a title toggles its group
 * and rebuilds the rows; clicking an item selects only that item in its group, redraws, and posts
 * TypeSelectEvent. setDatas doesn't build rows, so refresh must follow it before anything shows.
 */
package com.calvenor.widgets.multileveList;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calvenor.function.mine.bean.TypeSelectEvent;
import com.calvenor.widgets.multileveList.model.MultilevelGroup;
import com.calvenor.widgets.multileveList.model.MultilevelItem;
import com.dk.frame.even.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 两级选择列表：每组一行标题，展开（selected）的组在标题下列出子项。点标题展开/收起该组；点子项
 * 选中它并通过 EventBus 发出 TypeSelectEvent(组下标, 子项下标)。
 */
public class LifeMultilevelListView extends ListView {

	private List<MultilevelGroup> groups;
	/** Rows shown: {group index, item index}, item index -1 for a group title. */
	private final List<int[]> rows = new ArrayList<>();
	/**
	 * Reads rows directly, and reads groups for titles and item names.
	 */
	private final RowAdapter adapter = new RowAdapter();

	public LifeMultilevelListView(Context context) {
		this(context, null);
	}

	public LifeMultilevelListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list stays empty until refresh fills rows.
		setAdapter(adapter);
		setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onRowClick(position);
			}
		});
	}

	/**
	 * @param selectedGroup the group shown expanded at first
	 * @param groups        the groups; kept, not copied
	 */
	public void setDatas(int selectedGroup, List<MultilevelGroup> groups) {
		this.groups = groups;
		// An out-of-range index changes nothing; groups already marked selected stay selected.
		if (groups != null && selectedGroup >= 0 && selectedGroup < groups.size()) {
			groups.get(selectedGroup).setSelected(true);
		}
	}

	/**
	 * Rebuilds the rows from the groups.
	 */
	public void refresh() {
		rows.clear();
		if (groups != null) {
			for (int g = 0; g < groups.size(); g++) {
				MultilevelGroup group = groups.get(g);
				// E.g. group A collapsed and group B expanded with 2 items give rows {0,-1},
				// {1,-1}, {1,0}, {1,1}.
				rows.add(new int[]{g, -1});
				if (group.isSelected() && group.getItems() != null) {
					for (int i = 0; i < group.getItems().size(); i++) {
						rows.add(new int[]{g, i});
					}
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	/**
	 * Drops the groups and the rows.
	 */
	public void release() {
		groups = null;
		rows.clear();
		adapter.notifyDataSetChanged();
	}

	private void onRowClick(int position) {
		// Ignores clicks when there are no groups or the position lies outside the current rows.
		if (groups == null || position < 0 || position >= rows.size()) {
			return;
		}
		int[] row = rows.get(position);
		MultilevelGroup group = groups.get(row[0]);
		if (row[1] < 0) {
			group.setSelected(!group.isSelected());
			// Rows must be rebuilt because expanding or collapsing changes which item rows exist
			// and the positions after them.
			refresh();
			return;
		}
		List<MultilevelItem> items = group.getItems();
		for (int i = 0; i < items.size(); i++) {
			// Leaves exactly the clicked item selected in this group; items in other groups keep
			// their state.
			items.get(i).setSelected(i == row[1]);
		}
		// The rows themselves don't change, so a redraw for the new colors is enough.
		adapter.notifyDataSetChanged();
		// The event carries indexes into the groups list and its items, not ids.
		EventBusHelper.getInstance().post(new TypeSelectEvent(row[0], row[1]));
	}

	private class RowAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Type 0 for title rows and 1 for item rows, matching the -1 marker in rows.
			return rows.get(position)[1] < 0 ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Context context = parent.getContext();
			float density = context.getResources().getDisplayMetrics().density;
			int[] row = rows.get(position);
			MultilevelGroup group = groups.get(row[0]);
			// A reused view is fully restyled below, because each branch sets text, size, color,
			// background and padding.
			TextView textView = (TextView) convertView;
			if (textView == null) {
				textView = new TextView(context);
				textView.setGravity(Gravity.CENTER_VERTICAL);
				textView.setMinHeight((int) (48 * density));
			}
			if (row[1] < 0) {
				textView.setText(group.getTitle());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
				textView.setTextColor(0xFF333333);
				textView.setBackgroundColor(0xFFF5F5F5);
				textView.setPadding((int) (16 * density), 0, (int) (16 * density), 0);
			} else {
				MultilevelItem item = group.getItems().get(row[1]);
				textView.setText(item.getName());
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				textView.setTextColor(item.isSelected() ? 0xFFFF9900 : 0xFF666666);
				textView.setBackgroundColor(0xFFFFFFFF);
				// Items are indented 32dp against 16dp for titles.
				textView.setPadding((int) (32 * density), 0, (int) (16 * density), 0);
			}
			return textView;
		}
	}
}
