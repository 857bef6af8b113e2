/*
 * Sets a ListView's or GridView's height to the sum of its measured rows, so that it can show all
 * its items inside a scrolling parent. Each method measures fresh item views from the adapter,
 * adds the spacing and padding, and writes the result into the layout params.
 */
package com.calvenor.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * 按内容设置 ListView/GridView 的高度（嵌套在滚动控件中时）
 */
public class ListUtils {

    /**
     * 高度设为所有行高之和加分割线
     */
    public static void setListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // Before layout the width is 0, so the measure is left unbounded; after layout, items may
        // be as wide as the list.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), listView.getWidth() > 0
                ? View.MeasureSpec.AT_MOST : View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // Passing null as the convert view makes the adapter inflate a new view for each row;
            // nothing is reused.
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Without layout params nothing is set, and the measuring above was done for nothing.
        if (params == null) {
            return;
        }
        // Dividers only sit between rows, hence count - 1. Example: 3 rows of 100 px, 2 px
        // dividers and 10 px of padding at each end give 300 + 4 + 20 = 324.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
    }

    /**
     * 高度设为各行（每行取该行第一项的高度）之和加行间距
     */
    public static void setGridViewHeight(GridView gridView) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }
        // A column count below 1, which can be reported before layout, is treated as one column.
        int columns = Math.max(1, gridView.getNumColumns());
        int count = adapter.getCount();
        // Ceiling division: 7 items in 3 columns give (7 + 2) / 3 = 3 rows, and 0 items give 0
        // rows.
        int rows = (count + columns - 1) / columns;
        int totalHeight = 0;
        for (int row = 0; row < rows; row++) {
            // Only the first item of each row is measured, so a taller item later in the same row
            // is not counted.
            View item = adapter.getView(row * columns, null, gridView);
            // The width is unbounded too, so each item is measured at its natural width rather
            // than its column width.
            item.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        if (params == null) {
            return;
        }
        // Vertical spacing, like the list's dividers, is only counted between rows, hence rows -
        // 1.
        params.height = totalHeight + gridView.getVerticalSpacing() * Math.max(0, rows - 1)
                + gridView.getPaddingTop() + gridView.getPaddingBottom();
        gridView.setLayoutParams(params);
    }
}
