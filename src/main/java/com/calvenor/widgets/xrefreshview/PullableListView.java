/*
 * A ListView subclass whose three constructors pass straight through to ListView, so it can be
 * built in code or inflated from XML, with or without a default style, and acts exactly like a
 * ListView.
 */
package com.calvenor.widgets.xrefreshview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 刷新ListView
 */
public class PullableListView extends ListView {
    public PullableListView(Context cxt) {
        super(cxt);
    }

    public PullableListView(Context cxt, AttributeSet attri) {
        super(cxt, attri);
    }

    public PullableListView(Context cxt, AttributeSet attri, int defStyle) {
        super(cxt, attri, defStyle);
    }
}
