/*
 * Serves one pager page per sub-business type, each page being a grid of that type's entries shown
 * through CateGridAdapter. updateData builds every page view up front and stores it by index.
 * instantiateItem and destroyItem only attach and detach those stored views. Until updateData
 * runs, the pager has no pages.
 */
package com.calvenor.function.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calvenor.R;
import com.calvenor.function.cate.adapter.CateGridAdapter;
import com.calvenor.function.common.bean.reqSubBusinessTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类别适配器创建Adapter类，继承PagerAdapter
 */
public class CateBusinessAdapter extends PagerAdapter {
    /**
     * Page views, index-aligned with beans. Both lists are rebuilt together in updateData.
     */
    private ArrayList<View> views;
    private List<reqSubBusinessTypeBean> beans;
    private Context context;


    /**
     * Returns the size of the first type's entry list. It requires updateData to have been given
     * at least one bean; otherwise beans is null or empty and the call throws.
     */
    public int getFirstListSize() {
        return beans.get(0).getList().size();
    }

    public CateBusinessAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return beans == null ? 0 : beans.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view comes prebuilt from updateData, so the same object is added here and later
        // removed in destroyItem. getCount is 0 before updateData, so the pager asks for no
        // position while views is null.
        View view = views.get(position);
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }


    /**
     * Clears and refills both lists, then inflates one grid page per bean. reqBeans must not be
     * null. For example, three beans yield three page views at indexes 0 to 2.
     */
    public void updateData(List<reqSubBusinessTypeBean> reqBeans) {
        if (views == null) views = new ArrayList<>();
        if (beans == null) beans = new ArrayList<>();

        views.clear();
        beans.clear();
        beans.addAll(reqBeans);

        for (int i = 0; i < beans.size(); i++) {
            final reqSubBusinessTypeBean bean = beans.get(i);//类型数据
            LayoutInflater mInflater = LayoutInflater.from(context);
            GridHolder holder = new GridHolder();
            View view = mInflater.inflate(R.layout.life_home_business_ly, null);
            holder.gridView = view.findViewById(R.id.home_business_gridivew);
            holder.gridView.setAdapter(new CateGridAdapter(context, bean.getList()));
            views.add(view);
        }
    }

    private static class GridHolder {
        GridView gridView;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return "";
    }

}
