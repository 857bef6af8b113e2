/*
 * Subclasses supply the item count and each item's text. getItemView inflates or reuses a row,
 * finds its text view, fills in the text and picks the text size by whether the index equals
 * currentIndex. Each text view it fills is recorded once in itemViews, and getItemViews returns
 * that same list object rather than a copy.
 */
package com.calvenor.views.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * WheelView 的文字适配器基类：每一项由 itemResourceId 生成，文字放在 itemTextResourceId 指定的 TextView
 * （为 0 时整项就是 TextView）。当前项用大字号，其他项用小字号。
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    /**
     * Index that gets the larger size; changing it later does not resize rows already filled.
     */
    protected int currentIndex;
    /**
     * Sizes are applied in px, as COMPLEX_UNIT_PX.
     */
    protected int maxTextSize;
    protected int minTextSize;
    /** The text views of the items made so far. */
    private final ArrayList<View> itemViews = new ArrayList<>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource, int currentIndex,
                                       int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /**
     * The view of item index, made from cachedView when given.
     */
    public View getItemView(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes give null, which WheelView.rebuildItems skips.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        if (cachedView == null) {
            // Inflated without attaching; the caller adds it to the parent.
            cachedView = inflater.inflate(itemResourceId, parent, false);
        }
        TextView textView = getTextView(cachedView);
        if (textView != null) {
            // The contains check keeps a refilled cached view from being recorded twice.
            if (!itemViews.contains(textView)) {
                itemViews.add(textView);
            }
            CharSequence text = getItemText(index);
            // Null text is shown as empty.
            textView.setText(text == null ? "" : text);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, index == currentIndex ? maxTextSize : minTextSize);
        }
        return cachedView;
    }

    private TextView getTextView(View view) {
        // With id 0, the whole row must itself be a TextView; otherwise the id is looked up. If
        // neither case applies, the row is returned without text.
        if (itemTextResourceId == 0 && view instanceof TextView) {
            return (TextView) view;
        }
        if (itemTextResourceId != 0) {
            View textView = view.findViewById(itemTextResourceId);
            if (textView instanceof TextView) {
                return (TextView) textView;
            }
        }
        return null;
    }
}
