/*
 * A row of equal-width tab TextViews tied to a ViewPager, with a filled rectangle drawn as an
 * indicator along the bottom. Each tab is screen width divided by visibleTabCount wide, so
 * setVisibleTabCount must come before setTabItemTitles and before layout, where onSizeChanged
 * builds the indicator. setViewPager registers a listener that recolors tabs when a page is
 * selected, moves the indicator while pages scroll, and forwards both to a TabPageListener. Tab
 * clicks set the pager's current item. When there are more tabs than fit, scrollIndicator also
 * scrolls the HorizontalScrollView passed in through setHorizontalScrollView.
 */
package com.calvenor.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvenor.R;

import java.util.List;

public class MyViewPagerIndicator extends LinearLayout {
	private final int maxIndicatorWidth;
	/**
	 * 控件个数
	 */
	private int visibleTabCount = 0;

	/**
	 * 字体
	 */
	private int textSize;

	/**
	 * 指示器的高度
	 */
	private int indicatorHeight;
	/**
	 * 指示器path
	 */
	private Path indicatorPath;

	/**
	 * 画笔
	 */
	private Paint paint;
	/** 横向移动的偏移量 */
	private float indicatorX;
	/**
	 * 选中的颜色和默认的颜色
	 */
	private int selectedColor;

	private int normalColor;
	/**
	 * 指示器和滚动条的偏移量
	 */
	private int indicatorOffset;
	/**
	 * 指示器的宽度
	 */
	private int indicatorWidth;
	public ViewPager viewPager;

	private List<String> titles;
	private int paddingTop;
	private int paddingBottom;

	private TabPageListener pageListener;

	public MyViewPagerIndicator(Context context) {
		this(context, null);
	}

	/**
	 * 加载配置
	 */
	public MyViewPagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The integer division happens first. For example, 1080 px gives 360, then 60 as the
		// widest the indicator may be.
		maxIndicatorWidth = (int) (getScreenWidth() / 3 * 0.16666667f);

		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyViewPagerIndicator);

		// Attributes are read by raw index: 0 indicator color, 1 height, 2 selected color, 3
		// normal color, 4 bottom padding, 5 top padding and 6 text size.
		int indicatorColor = typedArray.getInt(0, 0xFF000000);
		textSize = typedArray.getInt(6, 12);
		indicatorHeight = cn.com.karics.library.zxing.c.a.a(context, typedArray.getInt(1, 1));
		selectedColor = typedArray.getInt(2, 0xFF000000);
		normalColor = typedArray.getInt(3, 0x77000000);
		paddingTop = typedArray.getInt(5, 10);
		paddingBottom = typedArray.getInt(4, 10);
		if (visibleTabCount < 0) {
			visibleTabCount = 0;
		}
		typedArray.recycle();
		// 初始化画笔
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(indicatorColor);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeWidth(3);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		canvas.save();

		if (indicatorPath != null) {
			// Shifts the canvas right to the current tab and to just below the bottom edge. The
			// path extends upward from there by indicatorHeight, and it is drawn before the
			// children, so the tabs paint over it.
			canvas.translate(indicatorOffset + indicatorX, getHeight() + 1);
			canvas.drawPath(indicatorPath, paint);
			canvas.restore();
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		if (visibleTabCount == 0) {
			return;
		}

		// 初始化指示器的宽度和偏移量
		indicatorWidth = (int) (w / visibleTabCount * 0.16666667f);

		indicatorWidth = Math.min(maxIndicatorWidth, indicatorWidth);

		buildIndicatorPath();

		indicatorOffset = getScreenWidth() / visibleTabCount / 2 - indicatorWidth / 2;
	}

	/**
	 * 设置可见的tab数量
	 */
	public void setVisibleTabCount(int count) {
		visibleTabCount = count;
	}

	/**
	 * 加载&设置tab标题
	 */
	public void setTabItemTitles(List<String> titles) {
		// A null or empty list is ignored and the current tabs are kept.
		if (titles != null && titles.size() > 0) {
			this.removeAllViews();
			this.titles = titles;

			for (String title : this.titles) {
				addView(createTab(title));
			}

			// The tabs were just replaced, so click handlers are attached again.
			setItemClickEvent();
		}
	}

	public void setOnPageChangeListener(TabPageListener listener) {
		pageListener = listener;
	}

	public void setViewPager(ViewPager viewPager, int pos) {
		this.viewPager = viewPager;
		this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		// This listener drives the tab colors and indicator position and forwards every event to
		// pageListener when one is set.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				resetTabColors();
				highlightTab(position);
				if (pageListener != null) {
					pageListener.onPageSelected2(position);
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				scrollIndicator(position, positionOffset);
				if (pageListener != null) {
					pageListener.onPageScrolled2(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (pageListener != null) {
					pageListener.onPageScrollStateChanged2(state);
				}

			}
		});
		viewPager.setCurrentItem(pos);
		// Highlights pos without resetting the other tabs; createTab starts every tab in
		// normalColor.
		highlightTab(pos);
	}

	public void setHorizontalScrollView(HorizontalScrollView tabScrollView) {
		this.tabScrollView = tabScrollView;
	}

	protected void highlightTab(int position) {
		// getChildAt returns null for an out-of-range position, and the instanceof check then
		// skips it.
		View view = getChildAt(position);
		if (view instanceof TextView) {
			((TextView) view).setTextColor(selectedColor);
		}
	}

	private void resetTabColors() {
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			if (view instanceof TextView) {
				((TextView) view).setTextColor(normalColor);
			}

		}
	}

	public void setItemClickEvent() {
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			final int j = i;
			View view = getChildAt(i);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// viewPager must be set before any tab is clicked.
					viewPager.setCurrentItem(j);
				}
			});
		}
	}

	private TextView createTab(String title) {
		TextView tab = new TextView(getContext());
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// Throws ArithmeticException if visibleTabCount is still 0.
		lp.width = getScreenWidth() / visibleTabCount;
		lp.setMargins(0, cn.com.karics.library.zxing.c.a.a(getContext(), paddingTop), 0,
				cn.com.karics.library.zxing.c.a.a(getContext(), paddingBottom));
		tab.setGravity(Gravity.CENTER);
		tab.setTextColor(normalColor);
		tab.setText(title);
		tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		tab.setLayoutParams(lp);

		return tab;
	}

	/**
	 * 设置指示器的path
	 */
	private void buildIndicatorPath() {
		// A rectangle from (0,0) to (indicatorWidth, -indicatorHeight), so it rises upward from
		// its baseline.
		indicatorPath = new Path();
		indicatorPath.moveTo(0, 0);
		indicatorPath.lineTo(indicatorWidth, 0);
		// 指示器的高度和偏移量
		indicatorPath.lineTo(indicatorWidth, -indicatorHeight);
		indicatorPath.lineTo(0, -indicatorHeight);
		indicatorPath.close();
	}

	public void scrollIndicator(int position, float offset) {
		// For example, 4 visible tabs on 1080 px give a tab width of 270, so position 1 with
		// offset 0.5 puts the indicator at 405.
		indicatorX = getScreenWidth() / visibleTabCount * (position + offset);
		int tabWidth = getScreenWidth() / visibleTabCount;
		// tab在滚动,子控件(tab)的总数减去2(屏幕上可见控件总数)
		if (position != getChildCount() - 2) {
			// For example, with 4 visible tabs, 6 children and a tab width of 270, position 2 with
			// offset 0.5 scrolls to 0 * 270 + 135 = 135. tabScrollView must be set whenever there
			// are more children than visible tabs.
			if (offset > 0f && position >= (visibleTabCount - 2) && getChildCount() > visibleTabCount) {
				if (visibleTabCount != 1) {
					tabScrollView.scrollTo((position - (visibleTabCount - 2)) * tabWidth + (int) (tabWidth * offset), 0);
				} else {
					// With one visible tab the strip simply follows the page. For example,
					// position 3 with offset 0.25 and tab width 1080 scrolls to 3510.
					tabScrollView.scrollTo(position * tabWidth + (int) (tabWidth * offset), 0);
				}
			} else if (offset > 0f && position >= (visibleTabCount - 1) && getChildCount() > visibleTabCount) {
				if (visibleTabCount != 1) {
					tabScrollView.scrollTo((position - (visibleTabCount - 1)) * tabWidth + (int) (tabWidth * offset), 0);
				} else {
					tabScrollView.scrollTo(position * tabWidth + (int) (tabWidth * offset), 0);
				}
			}
		}
		invalidate();
	}

	public HorizontalScrollView tabScrollView;

	@Override
	protected void onFinishInflate() {
		Log.e("TAG", "onFinishInflate");
		super.onFinishInflate();

		int cCount = getChildCount();
		if (cCount == 0) {
			return;
		}
		for (int i = 0; i < cCount; i++) {
			View view = getChildAt(i);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) view.getLayoutParams();
			// A weight of 0 makes LinearLayout use the fixed width instead of sharing space by
			// weight.
			lp.weight = 0;
			if (visibleTabCount > 0) {
				lp.width = getScreenWidth() / visibleTabCount;
			}
			view.setLayoutParams(lp);
		}
		// 设置item的click事件
		setItemClickEvent();

	}

	/**
	 * 获得屏幕的宽度
	 */
	public int getScreenWidth() {
		// Uses the display width, not this view's measured width.
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return outMetrics.widthPixels;
	}

	/**
	 * Mirrors the ViewPager page events. Each method is called after the indicator has handled
	 * that event.
	 */
	public static interface TabPageListener {
		public void onPageSelected2(int position);

		public void onPageScrolled2(int position, float positionOffset, int positionOffsetPixels);

		public void onPageScrollStateChanged2(int state);
	}
}
