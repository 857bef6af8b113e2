/*
 * A RoundImageView with an 8dp corner radius. The shorter constructors chain to the three-argument
 * one, which passes 8 to the protected base constructor.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆角矩形图片，圆角半径 8dp
 */
public class XCRoundRectImageView extends RoundImageView {

	public XCRoundRectImageView(Context context) {
		this(context, null);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public XCRoundRectImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle, 8);
	}
}
